/*
 * Holds one saved room type as read-only data. It carries its own entry id, the id of the room
 * type it points to, a name and cover picture, price and area bounds as text, and a count of rooms
 * left.
 */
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
	/**
	 * This is an int, so it reads 0 until a value is assigned.
	 */
	private int room_left_count;

	public String getId() {
		return id;
	}

	public String getRoom_type_id() {
		return room_type_id;
	}

	public String getName() {
		return name;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getPrice_min() {
		return price_min;
	}

	public String getArea_min() {
		return area_min;
	}

	public String getArea_max() {
		return area_max;
	}

	public int getRoom_left_count() {
		return room_left_count;
	}
}
