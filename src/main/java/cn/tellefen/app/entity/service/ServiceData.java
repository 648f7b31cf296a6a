package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 服务首页: 公告, 社区服务, 租住服务, 服务团队
 */
public class ServiceData {

	private NoticeBean notice; // 最新公告
	private List<NoticeBean> notices;
	private List<ServiceArea> community; // 社区服务
	private List<ServiceArea> rent; // 租住服务
	private List<TeamItem> group; // 服务团队

	public NoticeBean getNotice() {
		return notice;
	}

	public void setNotice(NoticeBean notice) {
		this.notice = notice;
	}

	public List<NoticeBean> getNotices() {
		return notices;
	}

	public void setNotices(List<NoticeBean> notices) {
		this.notices = notices;
	}

	public List<ServiceArea> getCommunity() {
		return community;
	}

	public void setCommunity(List<ServiceArea> community) {
		this.community = community;
	}

	public List<ServiceArea> getRent() {
		return rent;
	}

	public void setRent(List<ServiceArea> rent) {
		this.rent = rent;
	}

	public List<TeamItem> getGroup() {
		return group;
	}

	public void setGroup(List<TeamItem> group) {
		this.group = group;
	}

	public static class NoticeBean {

		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class ServiceArea {

		private String title;
		private String picture;
		private String url;
		private String identify; // 业务标识
		private int is_native; // 1 原生页面
		private int is_open; // 1 已开放
		private String project_id;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getIdentify() {
			return identify;
		}

		public void setIdentify(String identify) {
			this.identify = identify;
		}

		public int getIs_native() {
			return is_native;
		}

		public void setIs_native(int is_native) {
			this.is_native = is_native;
		}

		public int getIs_open() {
			return is_open;
		}

		public void setIs_open(int is_open) {
			this.is_open = is_open;
		}

		public String getProject_id() {
			return project_id;
		}

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}
	}
}
