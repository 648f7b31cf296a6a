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
	private int is_vr;
	private int is_video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOrientation_zh() {
		return orientation_zh;
	}

	public void setOrientation_zh(String orientation_zh) {
		this.orientation_zh = orientation_zh;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getAddress_descri() {
		return address_descri;
	}

	public void setAddress_descri(String address_descri) {
		this.address_descri = address_descri;
	}

	public String getCheck_in_time() {
		return check_in_time;
	}

	public void setCheck_in_time(String check_in_time) {
		this.check_in_time = check_in_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public int getIs_vr() {
		return is_vr;
	}

	public void setIs_vr(int is_vr) {
		this.is_vr = is_vr;
	}

	public int getIs_video() {
		return is_video;
	}

	public void setIs_video(int is_video) {
		this.is_video = is_video;
	}
}
