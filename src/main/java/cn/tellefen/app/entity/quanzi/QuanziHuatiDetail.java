package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 话题详情
 */
public class QuanziHuatiDetail {

	private String title;
	private String picture;
	private String content;
	private int total_comments; // 参与数
	private List<String> comments_user_avatar; // 参与者头像
	private List<PingLunItem> comments_list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTotal_comments() {
		return total_comments;
	}

	public void setTotal_comments(int total_comments) {
		this.total_comments = total_comments;
	}

	public List<String> getComments_user_avatar() {
		return comments_user_avatar;
	}

	public void setComments_user_avatar(List<String> comments_user_avatar) {
		this.comments_user_avatar = comments_user_avatar;
	}

	public List<PingLunItem> getComments_list() {
		return comments_list;
	}

	public void setComments_list(List<PingLunItem> comments_list) {
		this.comments_list = comments_list;
	}
}
