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

	public void setId(int id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getInvoice_type_name() {
		return invoice_type_name;
	}

	public void setInvoice_type_name(String invoice_type_name) {
		this.invoice_type_name = invoice_type_name;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
}
