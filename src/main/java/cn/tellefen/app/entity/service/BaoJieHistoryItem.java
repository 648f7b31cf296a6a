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

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
