/*
 * Holds the full detail of a discounted room: ids, title, sale and market prices, room attributes,
 * cost prices, stay limits, online apply and sign flags, phone, VR and sign links, a video,
 * picture and tag lists, and nested lists of facilities, discounts, managers and other projects.
 * The class and its nested beans implement Serializable; serializing an instance succeeds only
 * when the VideoInfo and other-project objects it holds are serializable too. Only getters exist,
 * so fields nothing sets keep null or 0.
 */
package cn.tellefen.app.entity.tejiaroom;

import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.mendian.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 特价房详情
 */
public class TeJiaRoomDetail implements Serializable {

	/**
	 * Ids are strings here, unlike the int ids of the venue classes, so compare them with equals.
	 */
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
	/**
	 * is_lock and is_lift are strings while is_online_apply and is_online_sign are ints, so their
	 * checks differ: equals for the strings, == for the ints.
	 */
	private String is_lock;
	/**
	 * Cost prices and max_month are strings; parse them before arithmetic and guard against null.
	 */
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
	/**
	 * Null when no video is set; check before reading its fields.
	 */
	private VideoInfo video_info;
	private List<String> picture;
	private List<String> tags;
	/**
	 * Room and public facilities share FacilityBean, a name plus icon pair.
	 */
	private List<FacilityBean> room_facility;
	private List<FacilityBean> public_facility;
	private List<DiscountBean> discount;
	private List<ManagersBean> managers;
	private List<OtherProjectBean> other_project;

	public String getId() {
		return id;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getRoom_type_id() {
		return room_type_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getArea() {
		return area;
	}

	public String getOrientation_zh() {
		return orientation_zh;
	}

	public String getHuxing() {
		return huxing;
	}

	public String getFloor() {
		return floor;
	}

	public String getSeries_name() {
		return series_name;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getIs_lock() {
		return is_lock;
	}

	public String getEle_cost_price() {
		return ele_cost_price;
	}

	public String getWater_cost_price() {
		return water_cost_price;
	}

	public String getStyle_zh() {
		return style_zh;
	}

	public String getIs_lift() {
		return is_lift;
	}

	public String getOnline_time() {
		return online_time;
	}

	public String getCheck_in_date() {
		return check_in_date;
	}

	public String getMax_month() {
		return max_month;
	}

	public int getIs_online_apply() {
		return is_online_apply;
	}

	public int getIs_online_sign() {
		return is_online_sign;
	}

	public String getTel() {
		return tel;
	}

	public String getVr_url() {
		return vr_url;
	}

	public String getSign_url() {
		return sign_url;
	}

	public VideoInfo getVideo_info() {
		return video_info;
	}

	public List<String> getPicture() {
		return picture;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<FacilityBean> getRoom_facility() {
		return room_facility;
	}

	public List<FacilityBean> getPublic_facility() {
		return public_facility;
	}

	public List<DiscountBean> getDiscount() {
		return discount;
	}

	public List<ManagersBean> getManagers() {
		return managers;
	}

	public List<OtherProjectBean> getOther_project() {
		return other_project;
	}

	/**
	 * Same shape as ChangDiDetail.FacilityBean but a distinct type, so a list of one cannot be
	 * assigned to a list of the other.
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

	public static class DiscountBean implements Serializable {

		private int type;
		private String name;
		private String descri;
		private int time; // 剩余秒数

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getDescri() {
			return descri;
		}

		public int getTime() {
			return time;
		}
	}

	/**
	 * One manager contact: display name, avatar URL, a wxapp_id string and a url.
	 */
	public static class ManagersBean implements Serializable {

		private String name;
		private String avatar_url;
		private String wxapp_id;
		private String url;

		public String getName() {
			return name;
		}

		public String getAvatar_url() {
			return avatar_url;
		}

		public String getWxapp_id() {
			return wxapp_id;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Adds no members; it inherits MenDianDetail.OtherProjectBean under this class's own name, so
	 * each other_project element has every field and method of that type.
	 */
	public static class OtherProjectBean extends MenDianDetail.OtherProjectBean {
	}
}
