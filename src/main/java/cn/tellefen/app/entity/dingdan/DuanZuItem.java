/*
 * Holds one order as strings: project, address and door_no, check-in and check-out dates,
 * room_night, money, the user's name and mobile, contract number and signing date. plan_info is a
 * list of PlanInfoBean entries, each pairing an sdate with a money amount. The amounts are
 * strings, so arithmetic needs parsing. Both classes are Serializable, so an order can go through
 * Java serialization with its plan list included.
 */
package cn.tellefen.app.entity.dingdan;

import java.io.Serializable;
import java.util.List;

/**
 * 短租订单
 */
public class DuanZuItem implements Serializable {

	private String id;
	private String project_id;
	private String project_name;
	private String address;
	private String door_no;
	private String status_name;
	private String check_in_date;
	private String check_out_date;
	private String room_night;
	private String money;
	private String user_name;
	private String user_mobile;
	private String contract_no;
	private String sign_date;
	private List<PlanInfoBean> plan_info;

	public String getId() {
		return id;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getAddress() {
		return address;
	}

	public String getDoor_no() {
		return door_no;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getCheck_in_date() {
		return check_in_date;
	}

	public String getCheck_out_date() {
		return check_out_date;
	}

	public String getRoom_night() {
		return room_night;
	}

	public String getMoney() {
		return money;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public String getContract_no() {
		return contract_no;
	}

	public String getSign_date() {
		return sign_date;
	}

	public List<PlanInfoBean> getPlan_info() {
		return plan_info;
	}

	/**
	 * Must stay Serializable as well, or serializing a DuanZuItem with a non-empty plan_info
	 * throws.
	 */
	public static class PlanInfoBean implements Serializable {

		private String sdate;
		private String money;

		public String getSdate() {
			return sdate;
		}

		public String getMoney() {
			return money;
		}
	}
}
