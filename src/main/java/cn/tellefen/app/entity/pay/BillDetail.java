/*
 * Detail of one billing period. It holds the period name, the total and outstanding amounts as
 * Strings, an int payment status, and two nested lists.
 */
package cn.tellefen.app.entity.pay;

import java.util.List;

/**
 * 账单详情: 费用明细 planlist, 支付流水 tradlist
 */
public class BillDetail {

	private String periods_name;
	private String money;
	private String arrears; // 欠款
	private int payment_status; // 2 已支付
	private List<PlanlistBean> planlist;
	private List<TradlistBean> tradlist;

	public String getPeriods_name() {
		return periods_name;
	}

	public String getMoney() {
		return money;
	}

	public String getArrears() {
		return arrears;
	}

	public int getPayment_status() {
		return payment_status;
	}

	public List<PlanlistBean> getPlanlist() {
		return planlist;
	}

	public List<TradlistBean> getTradlist() {
		return tradlist;
	}

	public static class PlanlistBean {

		private String cost_type_name;
		private String cost_type_icon;
		/**
		 * Each charge line covers the span from sdate to edate. Both dates are Strings, so
		 * ordering or comparing them depends on the format they arrive in.
		 */
		private String sdate;
		private String edate;
		private String money;

		public String getCost_type_name() {
			return cost_type_name;
		}

		public String getCost_type_icon() {
			return cost_type_icon;
		}

		public String getSdate() {
			return sdate;
		}

		public String getEdate() {
			return edate;
		}

		public String getMoney() {
			return money;
		}
	}

	public static class TradlistBean {

		/**
		 * A payment record holds only a time and a trading number; no per-record amount is stored
		 * here.
		 */
		private String pay_time;
		private String trading_no;

		public String getPay_time() {
			return pay_time;
		}

		public String getTrading_no() {
			return trading_no;
		}
	}
}
