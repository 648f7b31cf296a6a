/*
 * Holds one titled group of key and value rows, with an int column carried alongside the group.
 * Each DataBean is a single key with its value, both strings.
 */
package cn.tellefen.app.entity.hetong;

import java.util.List;

/**
 * 合同详情的一组信息
 */
public class HeTongDetailItem {

	private String title;
	private int column;
	private List<DataBean> data;

	public String getTitle() {
		return title;
	}

	public int getColumn() {
		return column;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
