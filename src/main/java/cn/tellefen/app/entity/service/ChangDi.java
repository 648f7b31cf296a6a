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
	private String price;
	private String area; // 面积
	private int persion_num; // 容纳人数
	private List<String> tags;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getPersion_num() {
		return persion_num;
	}

	public void setPersion_num(int persion_num) {
		this.persion_num = persion_num;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
