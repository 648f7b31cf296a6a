package cn.tellefen.app.entity.dingdan;

import java.io.Serializable;
import java.util.List;

/**
 * 订单开票明细
 */
public class DuanzuSaomaKaipiaoDetail {

	private String id;
	private String project_id;
	private String invoice_money;
	private List<KaipiaoDetailBean> detail_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public String getInvoice_money() {
		return invoice_money;
	}

	public void setInvoice_money(String invoice_money) {
		this.invoice_money = invoice_money;
	}

	public List<KaipiaoDetailBean> getDetail_list() {
		return detail_list;
	}

	public void setDetail_list(List<KaipiaoDetailBean> detail_list) {
		this.detail_list = detail_list;
	}

	public static class KaipiaoDetailBean implements Serializable {

		private String id;
		private String name;
		private String invoice_money;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getInvoice_money() {
			return invoice_money;
		}

		public void setInvoice_money(String invoice_money) {
			this.invoice_money = invoice_money;
		}
	}
}
