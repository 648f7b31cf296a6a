/*
 * Read-only community activity card. It holds a title, tag, picture, link, start time, address, an
 * int booking count and an int sign-up flag.
 */
package cn.tellefen.app.entity.quanzi;

/**
 * 圈子活动
 */
public class QuanziActivity {

	private String title;
	private String tag;
	private String picture;
	private String url;
	private String start_time;
	private String address;
	/**
	 * booking_num and sign_up are ints, so each reads 0 when unassigned.
	 */
	private int booking_num; // 已报名人数
	private int sign_up; // 1 需报名

	public String getTitle() {
		return title;
	}

	public String getTag() {
		return tag;
	}

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getAddress() {
		return address;
	}

	public int getBooking_num() {
		return booking_num;
	}

	public int getSign_up() {
		return sign_up;
	}
}
