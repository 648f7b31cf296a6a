/*
 * Holds one billing-day entry: stage and stage_total, plus plan_date and payment_date, all kept as
 * strings.
 */
package cn.tellefen.app.entity.hetong;

/**
 * 账单日
 */
public class ZhangDanRiItem {

	private String stage;
	private String stage_total;
	private String plan_date;
	private String payment_date;

	public String getStage() {
		return stage;
	}

	public String getStage_total() {
		return stage_total;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public String getPayment_date() {
		return payment_date;
	}
}
