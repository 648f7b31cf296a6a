package cn.tellefen.app.entity.service;

/**
 * 热水费预缴计划
 */
public class YuJiaoReShuiFei {

	private String id;
	private String title;
	private String date_period;
	private String money;
	private int plan_status; // 2 已缴
	private String plan_status_name;
	private int show_btn; // 1 显示缴费按钮

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate_period() {
		return date_period;
	}

	public void setDate_period(String date_period) {
		this.date_period = date_period;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getPlan_status() {
		return plan_status;
	}

	public void setPlan_status(int plan_status) {
		this.plan_status = plan_status;
	}

	public String getPlan_status_name() {
		return plan_status_name;
	}

	public void setPlan_status_name(String plan_status_name) {
		this.plan_status_name = plan_status_name;
	}

	public int getShow_btn() {
		return show_btn;
	}

	public void setShow_btn(int show_btn) {
		this.show_btn = show_btn;
	}
}
