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
	private String lat;
	private String lng;
	private String tel;
	private String vr_url;
	private String wap_url;
	private int is_online_sign;
	private VideoInfo video_info;
	private List<PictureBean> picture;
	private List<String> tags;
	private List<PublicFacilityBean> public_facility;
	private List<RoomTypeBean> room_type;
	private List<MenDianGuanJiaItem> managers;
	private List<OtherProjectBean> other_project;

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

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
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

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getVr_url() {
		return vr_url;
	}

	public void setVr_url(String vr_url) {
		this.vr_url = vr_url;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public int getIs_online_sign() {
		return is_online_sign;
	}

	public void setIs_online_sign(int is_online_sign) {
		this.is_online_sign = is_online_sign;
	}

	public VideoInfo getVideo_info() {
		return video_info;
	}

	public void setVideo_info(VideoInfo video_info) {
		this.video_info = video_info;
	}

	public List<PictureBean> getPicture() {
		return picture;
	}

	public void setPicture(List<PictureBean> picture) {
		this.picture = picture;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<PublicFacilityBean> getPublic_facility() {
		return public_facility;
	}

	public void setPublic_facility(List<PublicFacilityBean> public_facility) {
		this.public_facility = public_facility;
	}

	public List<RoomTypeBean> getRoom_type() {
		return room_type;
	}

	public void setRoom_type(List<RoomTypeBean> room_type) {
		this.room_type = room_type;
	}

	public List<MenDianGuanJiaItem> getManagers() {
		return managers;
	}

	public void setManagers(List<MenDianGuanJiaItem> managers) {
		this.managers = managers;
	}

	public List<OtherProjectBean> getOther_project() {
		return other_project;
	}

	public void setOther_project(List<OtherProjectBean> other_project) {
		this.other_project = other_project;
	}

	public static class PictureBean implements Serializable {

		private String name;
		private List<String> pic_list;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<String> getPic_list() {
			return pic_list;
		}

		public void setPic_list(List<String> pic_list) {
			this.pic_list = pic_list;
		}
	}

	public static class PublicFacilityBean implements Serializable {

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

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCover_img() {
			return cover_img;
		}

		public void setCover_img(String cover_img) {
			this.cover_img = cover_img;
		}

		public String getArea_min() {
			return area_min;
		}

		public void setArea_min(String area_min) {
			this.area_min = area_min;
		}

		public String getArea_max() {
			return area_max;
		}

		public void setArea_max(String area_max) {
			this.area_max = area_max;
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

		public int getRoom_left_count() {
			return room_left_count;
		}

		public void setRoom_left_count(int room_left_count) {
			this.room_left_count = room_left_count;
		}
	}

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

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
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

		public List<String> getTags() {
			return tags;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}
	}
}
