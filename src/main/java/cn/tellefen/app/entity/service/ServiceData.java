/*
 * Holds the service home page payload: one latest notice plus a notice list, two lists of service
 * entries and the team member list. The community and rent lists share the ServiceArea type, so
 * one rendering path can serve both. Only getters exist, so unset lists stay null.
 */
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

	public List<NoticeBean> getNotices() {
		return notices;
	}

	public List<ServiceArea> getCommunity() {
		return community;
	}

	public List<ServiceArea> getRent() {
		return rent;
	}

	public List<TeamItem> getGroup() {
		return group;
	}

	public static class NoticeBean {

		private String title;

		public String getTitle() {
			return title;
		}
	}

	public static class ServiceArea {

		private String title;
		private String picture;
		private String url;
		private String identify; // 业务标识
		/**
		 * Both flags are ints marking the set state with 1; when unset they read as 0.
		 */
		private int is_native; // 1 原生页面
		private int is_open; // 1 已开放
		/**
		 * project_id is a String here, unlike the int project_id of ChangDiDetail, so compare with
		 * equals.
		 */
		private String project_id;

		public String getTitle() {
			return title;
		}

		public String getPicture() {
			return picture;
		}

		public String getUrl() {
			return url;
		}

		public String getIdentify() {
			return identify;
		}

		public int getIs_native() {
			return is_native;
		}

		public int getIs_open() {
			return is_open;
		}

		public String getProject_id() {
			return project_id;
		}
	}
}
