/*
 * Holds one discounted room list entry: id, title, cover image, area, orientation, floor, address
 * text, check-in time, price, tags and two media flags. Unlike TeJiaRoomDetail it is not
 * Serializable.
 */
package cn.tellefen.app.entity.tejiaroom;

import java.util.List;

/**
 * 特价房
 */
public class TeJiaRoomItem {

	private String id;
	private String title;
	private String cover_img;
	private String area;
	private String orientation_zh;
	private String floor;
	private String address_descri;
	private String check_in_time;
	private String price;
	private List<String> tags;
	/**
	 * is_vr and is_video are int flags, so an unset one reads as 0.
	 */
	private int is_vr;
	private int is_video;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getArea() {
		return area;
	}

	public String getOrientation_zh() {
		return orientation_zh;
	}

	public String getFloor() {
		return floor;
	}

	public String getAddress_descri() {
		return address_descri;
	}

	public String getCheck_in_time() {
		return check_in_time;
	}

	public String getPrice() {
		return price;
	}

	public List<String> getTags() {
		return tags;
	}

	public int getIs_vr() {
		return is_vr;
	}

	public int getIs_video() {
		return is_video;
	}
}
