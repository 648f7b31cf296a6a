/*
 * Project card used in lists and on the home screen. It holds an id, name, address, price range,
 * coordinates as Strings, one picture plus a picture list, tags, and two int fields named is_vr
 * and is_video that read 0 when unset.
 */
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
	/**
	 * picture is a single image String while pictures is a List; the two are separate fields, and
	 * neither is filled from the other.
	 */
	private String picture;
	private List<String> pictures;
	private List<String> tags;
	private int is_vr;
	private int is_video;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getPicture() {
		return picture;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public List<String> getTags() {
		return tags;
	}

	public int getIs_vr() {
		return is_vr;
	}

	public int getIs_video() {
		return is_video;
	}
}
