/*
 * Groups option lists that are read through getters only. Each of the fifteen fields is a list of
 * NameValue pairs, each with a text name and an int value. A getter hands back the list itself,
 * not a copy, and a list that was never assigned stays null.
 */
package cn.tellefen.app.entity;

import java.util.List;

/**
 * 公共选项数据
 */
public class PublicData {

	private List<NameValue> room_huxing;
	private List<NameValue> room_price;
	private List<NameValue> room_area;
	private List<NameValue> room_orientation;
	private List<NameValue> room_series;
	private List<NameValue> room_sign_month;
	private List<NameValue> room_sort_option;
	private List<NameValue> room_tags;
	private List<NameValue> tui_reason;
	private List<NameValue> pay_type;
	private List<NameValue> repair_type;
	private List<NameValue> complaint_type;
	private List<NameValue> income_level;
	private List<NameValue> edu_level;
	private List<NameValue> emerg_relation;

	public List<NameValue> getRoom_huxing() {
		return room_huxing;
	}

	public List<NameValue> getRoom_price() {
		return room_price;
	}

	public List<NameValue> getRoom_area() {
		return room_area;
	}

	public List<NameValue> getRoom_orientation() {
		return room_orientation;
	}

	public List<NameValue> getRoom_series() {
		return room_series;
	}

	public List<NameValue> getRoom_sign_month() {
		return room_sign_month;
	}

	public List<NameValue> getRoom_sort_option() {
		return room_sort_option;
	}

	public List<NameValue> getRoom_tags() {
		return room_tags;
	}

	public List<NameValue> getTui_reason() {
		return tui_reason;
	}

	public List<NameValue> getPay_type() {
		return pay_type;
	}

	public List<NameValue> getRepair_type() {
		return repair_type;
	}

	public List<NameValue> getComplaint_type() {
		return complaint_type;
	}

	public List<NameValue> getIncome_level() {
		return income_level;
	}

	public List<NameValue> getEdu_level() {
		return edu_level;
	}

	public List<NameValue> getEmerg_relation() {
		return emerg_relation;
	}

	/**
	 * Unlike the outer lists, a pair has setters, so entries can also be built or changed in code.
	 */
	public static class NameValue {

		private String name;
		/**
		 * An int, so a value that was never set reads 0.
		 */
		private int value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
}
