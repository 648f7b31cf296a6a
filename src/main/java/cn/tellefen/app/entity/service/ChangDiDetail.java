/*
 * Holds a venue's full detail: ids, name, address, coordinates, price, cover, description, phone,
 * share link, string lists for tags, uses and pictures, and a facility list of name/icon pairs.
 * The class and its nested FacilityBean implement Serializable so the whole object can be written
 * out. Serializing succeeds only if each list it holds is itself a serializable List
 * implementation.
 */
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
	/**
	 * Coordinates are strings; a page that maps them must parse them, and parsing fails on null or
	 * non-numeric text.
	 */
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
	/**
	 * FacilityBean must stay Serializable, or serializing a detail that holds facilities throws
	 * NotSerializableException.
	 */
	private List<FacilityBean> facility;

	public int getId() {
		return id;
	}

	public int getProject_id() {
		return project_id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getPrice() {
		return price;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getDescribe() {
		return describe;
	}

	public String getTel() {
		return tel;
	}

	public String getWap_url() {
		return wap_url;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getUse() {
		return use;
	}

	public List<String> getPicture_imglist() {
		return picture_imglist;
	}

	public List<FacilityBean> getFacility() {
		return facility;
	}

	public static class FacilityBean implements Serializable {

		private String name;
		private String iconv;

		public String getName() {
			return name;
		}

		public String getIconv() {
			return iconv;
		}
	}
}
