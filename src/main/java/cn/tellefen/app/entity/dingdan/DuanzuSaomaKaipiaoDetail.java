/*
 * Holds an order's invoice breakdown: an overall invoice_money plus detail_list, where each
 * KaipiaoDetailBean has its own id, name and amount, all as strings. Only the nested class
 * implements Serializable.
 */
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

	public String getProject_id() {
		return project_id;
	}

	public String getInvoice_money() {
		return invoice_money;
	}

	public List<KaipiaoDetailBean> getDetail_list() {
		return detail_list;
	}

	public static class KaipiaoDetailBean implements Serializable {

		private String id;
		private String name;
		private String invoice_money;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getInvoice_money() {
			return invoice_money;
		}
	}
}
