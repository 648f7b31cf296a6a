/*
 * Read-only payment status made of an int code, payment type, amount and time. pay_status reads 0
 * until a value is assigned.
 */
package cn.tellefen.app.entity.pay;

/**
 * 支付结果查询
 */
public class PayOrderInfo {

	private int pay_status; // 1 已支付
	private String pay_type;
	private String pay_money;
	private String pay_time;

	public int getPay_status() {
		return pay_status;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPay_money() {
		return pay_money;
	}

	public String getPay_time() {
		return pay_time;
	}
}
