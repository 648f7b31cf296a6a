/*
 * Holds one payable amount as a read-only String.
 */
package cn.tellefen.app.entity.pay;

/**
 * 使用优惠券后账单应付金额
 */
public class MoneyByBill {

	private String price;

	public String getPrice() {
		return price;
	}
}
