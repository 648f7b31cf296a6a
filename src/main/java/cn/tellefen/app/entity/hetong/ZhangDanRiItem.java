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

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getStage_total() {
		return stage_total;
	}

	public void setStage_total(String stage_total) {
		this.stage_total = stage_total;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}

	public String getPayment_date() {
		return payment_date;
	}

	public void setPayment_date(String payment_date) {
		this.payment_date = payment_date;
	}
}
