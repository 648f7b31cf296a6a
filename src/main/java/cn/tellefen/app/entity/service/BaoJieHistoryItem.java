/*
 * Holds one purchase record's name, money and create_time strings; only getters exist, so fields
 * nothing sets stay null.
 */
package cn.tellefen.app.entity.service;

/**
 * 保洁卡购买记录
 */
public class BaoJieHistoryItem {

	private String name;
	private String money;
	private String create_time;

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getCreate_time() {
		return create_time;
	}
}
