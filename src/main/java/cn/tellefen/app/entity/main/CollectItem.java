package cn.tellefen.app.entity.main;

/**
 * 收藏的房型
 */
public class CollectItem {

	private String id;
	private String room_type_id;
	private String name;
	private String cover_img;
	private String price_min;
	private String area_min;
	private String area_max;
	private int room_left_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoom_type_id() {
		return room_type_id;
	}

	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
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

	public String getPrice_min() {
		return price_min;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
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

	public int getRoom_left_count() {
		return room_left_count;
	}

	public void setRoom_left_count(int room_left_count) {
		this.room_left_count = room_left_count;
	}
}
