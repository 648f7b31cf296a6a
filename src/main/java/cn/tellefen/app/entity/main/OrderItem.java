package cn.tellefen.app.entity.main;

/**
 * 预约看房
 */
public class OrderItem {

	private String id;
	private String book_money;
	private String picture;
	private String look_time;
	private String status_name;
	private String project_name;
	private String room_type_name;
	private String price_min;
	private int show_booking;
	private int show_signing;

	public String getId() {
		return id;
	}

	public String getBook_money() {
		return book_money;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLook_time() {
		return look_time;
	}

	public void setLook_time(String look_time) {
		this.look_time = look_time;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getRoom_type_name() {
		return room_type_name;
	}

	public void setRoom_type_name(String room_type_name) {
		this.room_type_name = room_type_name;
	}

	public String getPrice_min() {
		return price_min;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
	}

	public int getShow_booking() {
		return show_booking;
	}

	public void setShow_booking(int show_booking) {
		this.show_booking = show_booking;
	}

	public int getShow_signing() {
		return show_signing;
	}

	public void setShow_signing(int show_signing) {
		this.show_signing = show_signing;
	}
}
