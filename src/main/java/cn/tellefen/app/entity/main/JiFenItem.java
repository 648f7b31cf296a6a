/*
 * Read-only entry in the points history, made of a remark, a creation time, a value label and an
 * int type code.
 */
package cn.tellefen.app.entity.main;

/**
 * 积分记录
 */
public class JiFenItem {

	private String remarks;
	private String create_time;
	private String val_name;
	private int type; // 0 支出

	public String getRemarks() {
		return remarks;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getVal_name() {
		return val_name;
	}

	public int getType() {
		return type;
	}
}
