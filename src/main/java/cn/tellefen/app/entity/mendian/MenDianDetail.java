/*
 * Collects everything a project detail view shows into one Serializable object. That covers basic
 * text, coordinates, phone number and web links, a VideoInfo, grouped pictures, tags, public
 * facilities, room types, managers and other projects. Each nested type it refers to implements
 * Serializable: the four static beans here, VideoInfo and MenDianGuanJiaItem. The whole object
 * graph can therefore go through Java serialization, as long as each List instance is serializable
 * too. All fields are private with getters only, so this class offers no way to change an object
 * after it is filled.
 */
package cn.tellefen.app.entity.mendian;

import java.io.Serializable;
import java.util.List;

/**
 * 门店详情
 */
public class MenDianDetail implements Serializable {

	private String id;
	private String name;
	private String cover_img;
	private String address;
	private String price_min;
	private String price_max;
	private String describe;
	/**
	 * Latitude and longitude are kept as Strings, so map or distance code has to parse them first,
	 * for example Double.parseDouble("31.2").
	 */
	private String lat;
	private String lng;
	private String tel;
	private String vr_url;
	private String wap_url;
	/**
	 * is_online_sign is an int flag and reads 0 when no value was assigned.
	 */
	private int is_online_sign;
	private VideoInfo video_info;
	/**
	 * Pictures are grouped: each PictureBean is a named group holding its own list of image
	 * Strings.
	 */
	private List<PictureBean> picture;
	private List<String> tags;
	private List<PublicFacilityBean> public_facility;
	private List<RoomTypeBean> room_type;
	private List<MenDianGuanJiaItem> managers;
	private List<OtherProjectBean> other_project;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice_min() {
		return price_min;
	}

	public String getPrice_max() {
		return price_max;
	}

	public String getDescribe() {
		return describe;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getTel() {
		return tel;
	}

	public String getVr_url() {
		return vr_url;
	}

	public String getWap_url() {
		return wap_url;
	}

	public int getIs_online_sign() {
		return is_online_sign;
	}

	public VideoInfo getVideo_info() {
		return video_info;
	}

	public List<PictureBean> getPicture() {
		return picture;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<PublicFacilityBean> getPublic_facility() {
		return public_facility;
	}

	public List<RoomTypeBean> getRoom_type() {
		return room_type;
	}

	public List<MenDianGuanJiaItem> getManagers() {
		return managers;
	}

	public List<OtherProjectBean> getOther_project() {
		return other_project;
	}

	public static class PictureBean implements Serializable {

		private String name;
		private List<String> pic_list;

		public String getName() {
			return name;
		}

		public List<String> getPic_list() {
			return pic_list;
		}
	}

	/**
	 * Has the same shape as FangXingDetail.FacilityBean but is a separate class, so values of one
	 * type cannot be assigned to the other.
	 */
	public static class PublicFacilityBean implements Serializable {

		private String name;
		private String iconv;

		public String getName() {
			return name;
		}

		public String getIconv() {
			return iconv;
		}
	}

	/**
	 * Summary of one room type inside this project; room_left_count is an int and reads 0 when it
	 * is unset.
	 */
	public static class RoomTypeBean implements Serializable {

		private String id;
		private String name;
		private String cover_img;
		private String area_min;
		private String area_max;
		private String price_min;
		private String price_max;
		private int room_left_count;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getCover_img() {
			return cover_img;
		}

		public String getArea_min() {
			return area_min;
		}

		public String getArea_max() {
			return area_max;
		}

		public String getPrice_min() {
			return price_min;
		}

		public String getPrice_max() {
			return price_max;
		}

		public int getRoom_left_count() {
			return room_left_count;
		}
	}

	/**
	 * Short card for another project. Its tags list belongs to that project and is separate from
	 * the outer tags field.
	 */
	public static class OtherProjectBean implements Serializable {

		private String id;
		private String name;
		private String picture;
		private String address;
		private String price_min;
		private List<String> tags;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPicture() {
			return picture;
		}

		public String getAddress() {
			return address;
		}

		public String getPrice_min() {
			return price_min;
		}

		public List<String> getTags() {
			return tags;
		}
	}
}
