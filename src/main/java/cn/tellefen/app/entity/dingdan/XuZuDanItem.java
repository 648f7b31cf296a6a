/*
 * Holds one record, read through getters only: project_name, door_no, expire_time, end_date, month
 * and price as strings, plus an int status.
 */
package cn.tellefen.app.entity.dingdan;

/**
 * 续租单
 */
public class XuZuDanItem {

	private String id;
	private String project_name;
	private String door_no;
	private String expire_time;
	private String end_date;
	private String month;
	private String price;
	private int status;

	public String getId() {
		return id;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getDoor_no() {
		return door_no;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getMonth() {
		return month;
	}

	public String getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}
}
