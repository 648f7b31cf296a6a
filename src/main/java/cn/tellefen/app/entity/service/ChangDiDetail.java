package cn.tellefen.app.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * 场地详情, 经 Intent 传给预约和路线页
 */
public class ChangDiDetail implements Serializable {

	private int id;
	private int project_id;
	private String name;
	private String address;
	private String lat;
	private String lng;
	private String price;
	private String cover_img;
	private String describe;
	private String tel;
	private String wap_url; // 分享链接
	private List<String> tags; // 面积, 容纳, 起订
	private List<String> use; // 用途
	private List<String> picture_imglist;
	private List<FacilityBean> facility;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getUse() {
		return use;
	}

	public void setUse(List<String> use) {
		this.use = use;
	}

	public List<String> getPicture_imglist() {
		return picture_imglist;
	}

	public void setPicture_imglist(List<String> picture_imglist) {
		this.picture_imglist = picture_imglist;
	}

	public List<FacilityBean> getFacility() {
		return facility;
	}

	public void setFacility(List<FacilityBean> facility) {
		this.facility = facility;
	}

	public static class FacilityBean implements Serializable {

		private String name;
		private String iconv;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconv() {
			return iconv;
		}

		public void setIconv(String iconv) {
			this.iconv = iconv;
		}
	}
}
