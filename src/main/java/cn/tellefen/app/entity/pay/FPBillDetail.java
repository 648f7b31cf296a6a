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
	private List<String> invoice_url;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getApply_date() {
		return apply_date;
	}

	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public String getInvoice_number() {
		return invoice_number;
	}

	public void setInvoice_number(String invoice_number) {
		this.invoice_number = invoice_number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<String> getInvoice_url() {
		return invoice_url;
	}

	public void setInvoice_url(List<String> invoice_url) {
		this.invoice_url = invoice_url;
	}
}
