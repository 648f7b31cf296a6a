package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 门店可购买的保洁卡
 */
public class BaoJieDianItem {

	private String project_name;
	private List<DataBean> data;

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {

		private int id;
		private String name;
		private String describ;
		private String price;
		private String image_url;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescrib() {
			return describ;
		}

		public void setDescrib(String describ) {
			this.describ = describ;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}
}
