/*
 * Holds one contract. Ids, display fields, dates and prices are strings, and status keeps an int
 * next to its status_name text. There are four URLs (pdf_url, xu_url, tui_url and sign_url) and
 * three btn_*_show ints. Each btn_*_show int matches one of the xu, tui and sign URLs by name. The
 * class is Serializable, so a whole record can go through Java serialization.
 */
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
	/**
	 * Each btn_*_show value is kept as a plain int; nothing in the class maps it to a visibility.
	 */
	private int btn_xu_show;
	private int btn_tui_show;
	private int btn_sign_show;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getRoom_id() {
		return room_id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getContract_no() {
		return contract_no;
	}

	public String getStatus_name() {
		return status_name;
	}

	public int getStatus() {
		return status;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getPrice() {
		return price;
	}

	public String getRoom_price() {
		return room_price;
	}

	public String getRoom_service_price() {
		return room_service_price;
	}

	public String getManager_mobile() {
		return manager_mobile;
	}

	public String getPdf_url() {
		return pdf_url;
	}

	public String getXu_url() {
		return xu_url;
	}

	public String getTui_url() {
		return tui_url;
	}

	public String getSign_url() {
		return sign_url;
	}

	public int getBtn_xu_show() {
		return btn_xu_show;
	}

	public int getBtn_tui_show() {
		return btn_tui_show;
	}

	public int getBtn_sign_show() {
		return btn_sign_show;
	}
}
