/*
 * Holds one venue list entry: id, name, address, cover image, price, area, capacity and tags. Only
 * getters are declared, so nothing in this class writes the fields and unset ones stay null or 0.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 场地列表项
 */
public class ChangDi {

	private int id;
	private String name;
	private String address;
	private String cover_img;
	/**
	 * Price and area are strings, so any number formatting or arithmetic needs parsing first.
	 */
	private String price;
	private String area; // 面积
	private int persion_num; // 容纳人数
	/**
	 * Stays null unless set, so iterate only after a null check.
	 */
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

	public String getCover_img() {
		return cover_img;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}

	public int getPersion_num() {
		return persion_num;
	}

	public List<String> getTags() {
		return tags;
	}
}
