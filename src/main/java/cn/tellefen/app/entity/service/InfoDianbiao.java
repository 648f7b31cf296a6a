/*
 * Holds one page of meter readings: a total count kept apart from the rows in data, so total need
 * not equal data's size.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 电表抄录, 一页
 */
public class InfoDianbiao {

	private int total;
	private List<DataBean> data;

	public int getTotal() {
		return total;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * One reading row; every value here, including the amount, is a string.
	 */
	public static class DataBean {

		private String date; // 抄表日期
		private String amount; // 用电量
		private String start_to_end;
		private String member; // 读数

		public String getDate() {
			return date;
		}

		public String getAmount() {
			return amount;
		}

		public String getStart_to_end() {
			return start_to_end;
		}

		public String getMember() {
			return member;
		}
	}
}
