/*
 * Read-only cleaning card held by the user. It holds an int id, card name, an int count, an int of
 * remaining uses, a description, price, project name, and a list of individual cleaning entries.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 我的保洁卡
 */
public class BaoJieCardMyItem {

	private int id;
	private String card_name;
	private int nums; // 张数
	/**
	 * left_times and plan_list are separate fields; nothing here recomputes the remaining count
	 * from the entry statuses.
	 */
	private int left_times; // 剩余次数
	private String describ;
	private String price;
	private String project_name;
	private List<PlanListBean> plan_list; // 每次保洁

	public int getId() {
		return id;
	}

	public String getCard_name() {
		return card_name;
	}

	public int getNums() {
		return nums;
	}

	public int getLeft_times() {
		return left_times;
	}

	public String getDescrib() {
		return describ;
	}

	public String getPrice() {
		return price;
	}

	public String getProject_name() {
		return project_name;
	}

	public List<PlanListBean> getPlan_list() {
		return plan_list;
	}

	/**
	 * One cleaning entry with an int id, a name, the time it was used and an int status.
	 */
	public static class PlanListBean {

		private int id;
		private String name;
		private String used_time;
		private int status; // 0 未使用 1 已使用

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getUsed_time() {
			return used_time;
		}

		public int getStatus() {
			return status;
		}
	}
}
