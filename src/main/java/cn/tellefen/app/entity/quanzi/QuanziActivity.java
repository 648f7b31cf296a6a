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
	private int booking_num; // 已报名人数
	private int sign_up; // 1 需报名

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getBooking_num() {
		return booking_num;
	}

	public void setBooking_num(int booking_num) {
		this.booking_num = booking_num;
	}

	public int getSign_up() {
		return sign_up;
	}

	public void setSign_up(int sign_up) {
		this.sign_up = sign_up;
	}
}
