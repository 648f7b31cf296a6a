package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 报修/投诉详情
 */
public class FixOrTousuDetail {

	private String title;
	private String content;
	private int status; // 0 待处理 1 处理中
	private String status_name;
	private List<String> picture;
	private List<LogListBean> log_list; // 跟进记录

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public List<LogListBean> getLog_list() {
		return log_list;
	}

	public void setLog_list(List<LogListBean> log_list) {
		this.log_list = log_list;
	}

	public static class LogListBean {

		private String create_time;
		private String content;

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
