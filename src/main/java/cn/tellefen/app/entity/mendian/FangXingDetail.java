package cn.tellefen.app.entity.mendian;

import java.io.Serializable;
import java.util.List;

/**
 * 房型详情
 */
public class FangXingDetail implements Serializable {

	private String id;
	private String project_id;
	private String name;
	private String house_type_name;
	private String price_min;
	private List<String> picture;
	private List<FacilityBean> room_facility;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHouse_type_name() {
		return house_type_name;
	}

	public void setHouse_type_name(String house_type_name) {
		this.house_type_name = house_type_name;
	}

	public String getPrice_min() {
		return price_min;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
	}

	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public List<FacilityBean> getRoom_facility() {
		return room_facility;
	}

	public void setRoom_facility(List<FacilityBean> room_facility) {
		this.room_facility = room_facility;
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
