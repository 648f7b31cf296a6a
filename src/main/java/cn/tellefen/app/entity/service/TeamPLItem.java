/*
 * Holds one appraisal of a team member: reviewer name and avatar, project, time, a type label with
 * its numeric type_id, and the text.
 */
package cn.tellefen.app.entity.service;

/**
 * 服务团队评价
 */
public class TeamPLItem {

	private String user_name;
	private String user_avatar;
	private String project_name;
	private String create_time;
	/**
	 * The label and type_id are separate fields, so nothing here keeps the text matched to the
	 * code.
	 */
	private String type; // 评价类型文字
	private int type_id; // 0 赞 1 踩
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

	public String getType() {
		return type;
	}

	public int getType_id() {
		return type_id;
	}

	public String getContent() {
		return content;
	}
}
