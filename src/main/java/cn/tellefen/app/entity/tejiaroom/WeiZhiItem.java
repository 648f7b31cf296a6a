/*
 * Holds one city for the location filter: its id, name and the list of projects in it, each an id
 * and name pair.
 */
package cn.tellefen.app.entity.tejiaroom;

import java.util.List;

/**
 * 特价房位置筛选：城市及其门店
 */
public class WeiZhiItem {

	private String city_id;
	private String name;
	private List<ProjectItem> list;

	public String getCity_id() {
		return city_id;
	}

	public String getName() {
		return name;
	}

	public List<ProjectItem> getList() {
		return list;
	}

	public static class ProjectItem {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
