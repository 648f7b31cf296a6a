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

	public void setId(String id) {
		this.id = id;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDoor_no() {
		return door_no;
	}

	public void setDoor_no(String door_no) {
		this.door_no = door_no;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getCheck_in_date() {
		return check_in_date;
	}

	public void setCheck_in_date(String check_in_date) {
		this.check_in_date = check_in_date;
	}

	public String getCheck_out_date() {
		return check_out_date;
	}

	public void setCheck_out_date(String check_out_date) {
		this.check_out_date = check_out_date;
	}

	public String getRoom_night() {
		return room_night;
	}

	public void setRoom_night(String room_night) {
		this.room_night = room_night;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getContract_no() {
		return contract_no;
	}

	public void setContract_no(String contract_no) {
		this.contract_no = contract_no;
	}

	public String getSign_date() {
		return sign_date;
	}

	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}

	public List<PlanInfoBean> getPlan_info() {
		return plan_info;
	}

	public void setPlan_info(List<PlanInfoBean> plan_info) {
		this.plan_info = plan_info;
	}

	public static class PlanInfoBean implements Serializable {

		private String sdate;
		private String money;

		public String getSdate() {
			return sdate;
		}

		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
