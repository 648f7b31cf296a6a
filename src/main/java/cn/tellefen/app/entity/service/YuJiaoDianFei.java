/*
 * Holds one electricity prepayment record: a type name, a signed money string and the creation
 * time.
 */
package cn.tellefen.app.entity.service;

/**
 * 电费预缴记录
 */
public class YuJiaoDianFei {

	private String type_name;
	private String money; // 支出带 "-"
	private String create_time;

	public String getType_name() {
		return type_name;
	}

	public String getMoney() {
		return money;
	}

	public String getCreate_time() {
		return create_time;
	}
}
