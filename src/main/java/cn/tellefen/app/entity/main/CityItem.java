/*
 * Holds a city's id, short name and full name, location string, pinyin and image. There are two
 * constructors, and only the six-argument one fills pinyin and image. The class is Serializable,
 * so an item can go through Java serialization whole.
 */
package cn.tellefen.app.entity.main;

import java.io.Serializable;

/**
 * 城市
 */
public class CityItem implements Serializable {

	private String id;
	private String name;
	private String fullname;
	private String location; // "纬度,经度"
	private String pinyin;
	private String image;

	/**
	 * Leaves pinyin and image null, so getPinyin and getImage return null for items built this
	 * way.
	 */
	public CityItem(String id, String name, String fullname, String location) {
		this.id = id;
		this.name = name;
		this.fullname = fullname;
		this.location = location;
	}

	public CityItem(String id, String name, String fullname, String location, String pinyin, String image) {
		this.id = id;
		this.name = name;
		this.fullname = fullname;
		this.location = location;
		this.pinyin = pinyin;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFullname() {
		return fullname;
	}

	public String getLocation() {
		return location;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getImage() {
		return image;
	}
}
