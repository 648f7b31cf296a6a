/*
 * Read-only comment with the author's name and avatar, project name, creation time and text. It is
 * the element type of the comment lists in QuanziHuatiDetail, QuanziTimeDetail and
 * QuanziXianZhiDetail.
 */
package cn.tellefen.app.entity.quanzi;

/**
 * 评论
 */
public class PingLunItem {

	private String user_name;
	private String user_avatar;
	private String project_name;
	private String create_time;
	private String content;

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
