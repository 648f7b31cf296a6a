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

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProjectItem> getList() {
		return list;
	}

	public void setList(List<ProjectItem> list) {
		this.list = list;
	}

	public static class ProjectItem {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
