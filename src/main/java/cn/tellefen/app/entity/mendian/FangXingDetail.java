/*
 * Serializable detail of one room type. It holds its own id and its project's id, two names, a
 * lowest price, a picture list, and a list of facilities, each with a name and an iconv field.
 */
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

	public String getProject_id() {
		return project_id;
	}

	public String getName() {
		return name;
	}

	public String getHouse_type_name() {
		return house_type_name;
	}

	public String getPrice_min() {
		return price_min;
	}

	public List<String> getPicture() {
		return picture;
	}

	public List<FacilityBean> getRoom_facility() {
		return room_facility;
	}

	/**
	 * Also Serializable, because serializing the outer object also writes every FacilityBean in
	 * room_facility; without this, serialization would throw.
	 */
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
