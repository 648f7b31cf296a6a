/*
 * Holds one repair or complaint case: title, content, a numeric status with its display name,
 * picture URLs, and follow-up entries that each carry a time and text.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 报修/投诉详情
 */
public class FixOrTousuDetail {

	private String title;
	private String content;
	private int status; // 0 待处理 1 处理中
	/**
	 * The display name is a separate field from status; nothing here keeps the two consistent.
	 */
	private String status_name;
	private List<String> picture;
	private List<LogListBean> log_list; // 跟进记录

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public List<String> getPicture() {
		return picture;
	}

	public List<LogListBean> getLog_list() {
		return log_list;
	}

	/**
	 * One follow-up entry; unlike the venue detail beans it is not Serializable.
	 */
	public static class LogListBean {

		private String create_time;
		private String content;

		public String getCreate_time() {
			return create_time;
		}

		public String getContent() {
			return content;
		}
	}
}
