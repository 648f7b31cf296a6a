/*
 * Read-only bill list entry with an id, period name, amount, an int payment status and a status
 * label. The code and the label are stored separately, so neither is derived from the other here.
 */
package cn.tellefen.app.entity.pay;

/**
 * 账单列表项
 */
public class BillItem {

	private String id;
	private String periods_name;
	private String money;
	private int payment_status; // 2 已支付
	private String payment_status_name;

	public String getId() {
		return id;
	}

	public String getPeriods_name() {
		return periods_name;
	}

	public String getMoney() {
		return money;
	}

	public int getPayment_status() {
		return payment_status;
	}

	public String getPayment_status_name() {
		return payment_status_name;
	}
}
