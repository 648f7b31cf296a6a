package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 闲置详情
 */
public class QuanziXianZhiDetail {

	private String id;
	private String user_id; // 发布者
	private String user_name;
	private String user_avatar;
	private String project_name;
	private String title;
	private String describe;
	private String price;
	private String create_time;
	private List<String> picture_list;
	private List<PingLunItem> comments_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public List<PingLunItem> getComments_list() {
		return comments_list;
	}

	public void setComments_list(List<PingLunItem> comments_list) {
		this.comments_list = comments_list;
	}
}
