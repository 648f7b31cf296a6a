package cn.tellefen.app.entity.mendian;

import java.util.List;

/**
 * 门店
 */
public class MenDianItem {

	private String id;
	private String name;
	private String address;
	private String price_min;
	private String price_max;
	private String lat;
	private String lng;
	private String picture;
	private List<String> pictures;
	private List<String> tags;
	private int is_vr;
	private int is_video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice_min() {
		return price_min;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
	}

	public String getPrice_max() {
		return price_max;
	}

	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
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
