package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 时光
 */
public class QuanziTime {

	private int id;
	private String author_name;
	private String author_avatar;
	private String content;
	private String create_time;
	private List<String> picture_list;
	private int is_praise; // 1 已点赞

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public void setPicture_list(List<String> picture_list) {
		this.picture_list = picture_list;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}
}
