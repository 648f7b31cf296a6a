/*
 * Read-only viewing appointment. It holds an id, deposit amount, picture, viewing time, status
 * label, project and room type names, and a lowest price.
 */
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
	/**
	 * show_booking and show_signing are ints rather than booleans, and each stays 0 unless a value
	 * is assigned. Callers must compare them with a number, not test them as true or false.
	 */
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

	public String getLook_time() {
		return look_time;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getRoom_type_name() {
		return room_type_name;
	}

	public String getPrice_min() {
		return price_min;
	}

	public int getShow_booking() {
		return show_booking;
	}

	public int getShow_signing() {
		return show_signing;
	}
}
