/*
 * Read-only group of cleaning cards a project sells: a project name and a list of DataBean
 * entries. Each entry has an int id, a name, a description, a price and an image URL.
 */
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

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private int id;
		private String name;
		private String describ;
		/**
		 * price is a String, so parse it before any arithmetic.
		 */
		private String price;
		private String image_url;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDescrib() {
			return describ;
		}

		public String getPrice() {
			return price;
		}

		public String getImage_url() {
			return image_url;
		}
	}
}
