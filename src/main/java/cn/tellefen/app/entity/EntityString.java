/*
 * Holds the result of a submit call; which fields a given call fills varies, and int fields that
 * are never assigned read 0.
 */
package cn.tellefen.app.entity;

/**
 * 提交类接口的返回数据
 */
public class EntityString {

	private int id;
	private int invoice; // 1 可开票
	private int newperson_coupon;
	private String card_order_id;

	public int getId() {
		return id;
	}

	public int getInvoice() {
		return invoice;
	}

	public int getNewperson_coupon() {
		return newperson_coupon;
	}

	public String getCard_order_id() {
		return card_order_id;
	}
}
