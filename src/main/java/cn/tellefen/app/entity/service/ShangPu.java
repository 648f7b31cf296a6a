/*
 * Holds one shop list entry: an int id, name, address, picture and a tag list.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 商铺列表项
 */
public class ShangPu {

	/**
	 * An int id, so a missing value reads as 0 rather than null.
	 */
	private int id;
	private String name;
	private String address;
	private String picture;
	private List<String> tags;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPicture() {
		return picture;
	}

	public List<String> getTags() {
		return tags;
	}
}
