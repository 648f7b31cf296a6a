package cn.tellefen.app.entity.tejiaroom;

import cn.tellefen.app.entity.mendian.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 特价房详情
 */
public class TeJiaRoomDetail implements Serializable {

	private String id;
	private String project_id;
	private String room_type_id;
	private String title;
	private String price;
	private String market_price;
	private String area;
	private String orientation_zh;
	private String huxing;
	private String floor;
	private String series_name;
	private String open_time;
	private String is_lock;
	private String ele_cost_price;
	private String water_cost_price;
	private String style_zh;
	private String is_lift;
	private String online_time;
	private String check_in_date;
	private String max_month;
	private int is_online_apply;
	private int is_online_sign;
	private String tel;
	private String vr_url;
	private String sign_url;
	private VideoInfo video_info;
	private List<String> picture;
	private List<String> tags;
	private List<FacilityBean> room_facility;
	private List<FacilityBean> public_facility;
	private List<DiscountBean> discount;
	private List<ManagersBean> managers;
	private List<OtherProjectBean> other_project;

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

	public String getRoom_type_id() {
		return room_type_id;
	}

	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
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

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getIs_lock() {
		return is_lock;
	}

	public void setIs_lock(String is_lock) {
		this.is_lock = is_lock;
	}

	public String getEle_cost_price() {
		return ele_cost_price;
	}

	public void setEle_cost_price(String ele_cost_price) {
		this.ele_cost_price = ele_cost_price;
	}

	public String getWater_cost_price() {
		return water_cost_price;
	}

	public void setWater_cost_price(String water_cost_price) {
		this.water_cost_price = water_cost_price;
	}

	public String getStyle_zh() {
		return style_zh;
	}

	public void setStyle_zh(String style_zh) {
		this.style_zh = style_zh;
	}

	public String getIs_lift() {
		return is_lift;
	}

	public void setIs_lift(String is_lift) {
		this.is_lift = is_lift;
	}

	public String getOnline_time() {
		return online_time;
	}

	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}

	public String getCheck_in_date() {
		return check_in_date;
	}

	public void setCheck_in_date(String check_in_date) {
		this.check_in_date = check_in_date;
	}

	public String getMax_month() {
		return max_month;
	}

	public void setMax_month(String max_month) {
		this.max_month = max_month;
	}

	public int getIs_online_apply() {
		return is_online_apply;
	}

	public void setIs_online_apply(int is_online_apply) {
		this.is_online_apply = is_online_apply;
	}

	public int getIs_online_sign() {
		return is_online_sign;
	}

	public void setIs_online_sign(int is_online_sign) {
		this.is_online_sign = is_online_sign;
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

	public String getSign_url() {
		return sign_url;
	}

	public void setSign_url(String sign_url) {
		this.sign_url = sign_url;
	}

	public VideoInfo getVideo_info() {
		return video_info;
	}

	public void setVideo_info(VideoInfo video_info) {
		this.video_info = video_info;
	}

	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<FacilityBean> getRoom_facility() {
		return room_facility;
	}

	public void setRoom_facility(List<FacilityBean> room_facility) {
		this.room_facility = room_facility;
	}

	public List<FacilityBean> getPublic_facility() {
		return public_facility;
	}

	public void setPublic_facility(List<FacilityBean> public_facility) {
		this.public_facility = public_facility;
	}

	public List<DiscountBean> getDiscount() {
		return discount;
	}

	public void setDiscount(List<DiscountBean> discount) {
		this.discount = discount;
	}

	public List<ManagersBean> getManagers() {
		return managers;
	}

	public void setManagers(List<ManagersBean> managers) {
		this.managers = managers;
	}

	public List<OtherProjectBean> getOther_project() {
		return other_project;
	}

	public void setOther_project(List<OtherProjectBean> other_project) {
		this.other_project = other_project;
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

	public static class DiscountBean implements Serializable {

		private int type;
		private String name;
		private String descri;
		private int time; // 剩余秒数

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescri() {
			return descri;
		}

		public void setDescri(String descri) {
			this.descri = descri;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}
	}

	public static class ManagersBean implements Serializable {

		private String name;
		private String avatar_url;
		private String wxapp_id;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAvatar_url() {
			return avatar_url;
		}

		public void setAvatar_url(String avatar_url) {
			this.avatar_url = avatar_url;
		}

		public String getWxapp_id() {
			return wxapp_id;
		}

		public void setWxapp_id(String wxapp_id) {
			this.wxapp_id = wxapp_id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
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
