/*
 * Holds one row of the repair/complaint list: a string id, content, creation time, and a numeric
 * status with its display name.
 */
package cn.tellefen.app.entity.service;

/**
 * 报修/投诉记录
 */
public class FixOrTousuItem {

	/**
	 * The id is a String here, while the venue list uses an int id.
	 */
	private String id;
	private String content;
	private String create_time;
	private int status; // 0 待处理 1 处理中
	private String status_name;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}
}
