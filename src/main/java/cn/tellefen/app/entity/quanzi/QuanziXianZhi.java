package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 闲置
 */
public class QuanziXianZhi {

	private int id;
	private String title;
	private String price;
	private String picture;
	private List<String> picture_list;
	private String author_name;
	private String author_avatar;
	private String project_name;
	private String create_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public void setPicture_list(List<String> picture_list) {
		this.picture_list = picture_list;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getAuthor_avatar() {
		return author_avatar;
	}

	public void setAuthor_avatar(String author_avatar) {
		this.author_avatar = author_avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
