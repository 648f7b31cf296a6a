/*
 * Read-only list of projects where an item can be picked up. Each entry is a ProjectListBean that
 * pairs a project id with a project name.
 */
package cn.tellefen.app.entity.mall;

import java.util.List;

/**
 * 可提货门店
 */
public class GoodsNewMD {

	private List<ProjectListBean> project_list;

	public List<ProjectListBean> getProject_list() {
		return project_list;
	}

	public static class ProjectListBean {

		private String project_id;
		private String project_name;

		public String getProject_id() {
			return project_id;
		}

		public String getProject_name() {
			return project_name;
		}
	}
}
