package cn.tellefen.app.entity.hetong;

import java.io.Serializable;

/**
 * 合同
 */
public class HeTongItem implements Serializable {

	private String id;
	private String user_id;
	private String room_id;
	private String name;
	private String picture;
	private String contract_no;
	private String status_name;
	private int status;
	private String start_date;
	private String end_date;
	private String price;
	private String room_price;
	private String room_service_price;
	private String manager_mobile;
	private String pdf_url;
	private String xu_url;
	private String tui_url;
	private String sign_url;
	private int btn_xu_show;
	private int btn_tui_show;
	private int btn_sign_show;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getContract_no() {
		return contract_no;
	}

	public void setContract_no(String contract_no) {
		this.contract_no = contract_no;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoom_price() {
		return room_price;
	}

	public void setRoom_price(String room_price) {
		this.room_price = room_price;
	}

	public String getRoom_service_price() {
		return room_service_price;
	}

	public void setRoom_service_price(String room_service_price) {
		this.room_service_price = room_service_price;
	}

	public String getManager_mobile() {
		return manager_mobile;
	}

	public void setManager_mobile(String manager_mobile) {
		this.manager_mobile = manager_mobile;
	}

	public String getPdf_url() {
		return pdf_url;
	}

	public void setPdf_url(String pdf_url) {
		this.pdf_url = pdf_url;
	}

	public String getXu_url() {
		return xu_url;
	}

	public void setXu_url(String xu_url) {
		this.xu_url = xu_url;
	}

	public String getTui_url() {
		return tui_url;
	}

	public void setTui_url(String tui_url) {
		this.tui_url = tui_url;
	}

	public String getSign_url() {
		return sign_url;
	}

	public void setSign_url(String sign_url) {
		this.sign_url = sign_url;
	}

	public int getBtn_xu_show() {
		return btn_xu_show;
	}

	public void setBtn_xu_show(int btn_xu_show) {
		this.btn_xu_show = btn_xu_show;
	}

	public int getBtn_tui_show() {
		return btn_tui_show;
	}

	public void setBtn_tui_show(int btn_tui_show) {
		this.btn_tui_show = btn_tui_show;
	}

	public int getBtn_sign_show() {
		return btn_sign_show;
	}

	public void setBtn_sign_show(int btn_sign_show) {
		this.btn_sign_show = btn_sign_show;
	}
}
