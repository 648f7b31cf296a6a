/*
 * Holds one hot-water prepayment plan: id, title, period, money, a status code with its display
 * name, and a flag for showing the pay button.
 */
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
	/**
	 * Separate from plan_status: nothing here derives one from the other, so each must be read on
	 * its own.
	 */
	private int show_btn; // 1 显示缴费按钮

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate_period() {
		return date_period;
	}

	public String getMoney() {
		return money;
	}

	public int getPlan_status() {
		return plan_status;
	}

	public String getPlan_status_name() {
		return plan_status_name;
	}

	public int getShow_btn() {
		return show_btn;
	}
}
