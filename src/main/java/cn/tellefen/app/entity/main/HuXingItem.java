/*
 * Read-only room type record with the id and name of the project it belongs to, its own name and
 * cover image, area and price ranges, and an address.
 */
package cn.tellefen.app.entity.main;

/**
 * 房型
 */
public class HuXingItem {

	private String id;
	private String project_id;
	private String project_name;
	private String name;
	private String cover_img;
	/**
	 * The area and price bounds are Strings, so comparing or adding them needs parsing first, for
	 * example Double.parseDouble on each bound.
	 */
	private String area_min;
	private String area_max;
	private String price_min;
	private String price_max;
	private String address;

	public String getId() {
		return id;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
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

	public String getAddress() {
		return address;
	}
}
