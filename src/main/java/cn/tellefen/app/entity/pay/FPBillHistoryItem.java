/*
 * Read-only row of the invoice history, made of an int id, creation time, amount, invoice type
 * label and status label.
 */
package cn.tellefen.app.entity.pay;

/**
 * 开票记录列表项
 */
public class FPBillHistoryItem {

	private int id;
	private String create_time;
	private String money;
	private String invoice_type_name;
	private String status_name;

	public int getId() {
		return id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMoney() {
		return money;
	}

	public String getInvoice_type_name() {
		return invoice_type_name;
	}

	public String getStatus_name() {
		return status_name;
	}
}
