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
	private String area_min;
	private String area_max;
	private String price_min;
	private String price_max;
	private String address;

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

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
