/*
 * Read-only topic detail with a title, picture and body, an int participant total, a list of
 * avatar Strings and a list of PingLunItem comments.
 */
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
	/**
	 * This list and total_comments are separate fields, so the list's length need not equal the
	 * total.
	 */
	private List<String> comments_user_avatar; // 参与者头像
	private List<PingLunItem> comments_list;

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}

	public int getTotal_comments() {
		return total_comments;
	}

	public List<String> getComments_user_avatar() {
		return comments_user_avatar;
	}

	public List<PingLunItem> getComments_list() {
		return comments_list;
	}
}
