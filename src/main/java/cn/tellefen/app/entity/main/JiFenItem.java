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

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getVal_name() {
		return val_name;
	}

	public void setVal_name(String val_name) {
		this.val_name = val_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
