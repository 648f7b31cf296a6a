/*
 * Read-only detail of a second-hand listing. It holds a String id, the poster's user id, user name
 * and avatar, project name, title, description, price, time, a picture list and a list of
 * PingLunItem comments.
 */
package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 闲置详情
 */
public class QuanziXianZhiDetail {

	/**
	 * id is a String here but an int in QuanziXianZhi, so the two must be converted to the same
	 * type before they are compared.
	 */
	private String id;
	private String user_id; // 发布者
	/**
	 * Here the poster fields are named user_name and user_avatar, while the card uses author_name
	 * and author_avatar.
	 */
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

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPrice() {
		return price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public List<PingLunItem> getComments_list() {
		return comments_list;
	}
}
