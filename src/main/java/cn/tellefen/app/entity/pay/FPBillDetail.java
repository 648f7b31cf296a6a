/*
 * Read-only invoice detail. It holds a status code and label, creation and application times, the
 * invoice title and number, content, email, amount, and a list of invoice file URLs.
 */
package cn.tellefen.app.entity.pay;

import java.util.List;

/**
 * 发票详情
 */
public class FPBillDetail {

	private int status; // 1 时可发送/查看
	private String status_name;
	private String create_time;
	private String apply_date;
	private String invoice_title;
	private String invoice_number;
	private String content;
	private String email;
	private String money;
	/**
	 * This is a list, so one invoice can point to several files. It is null if no value was ever
	 * assigned.
	 */
	private List<String> invoice_url;

	public int getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getApply_date() {
		return apply_date;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public String getInvoice_number() {
		return invoice_number;
	}

	public String getContent() {
		return content;
	}

	public String getEmail() {
		return email;
	}

	public String getMoney() {
		return money;
	}

	public List<String> getInvoice_url() {
		return invoice_url;
	}
}
