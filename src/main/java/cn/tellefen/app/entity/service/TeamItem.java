/*
 * Holds one service team member: an int duty id, name, avatar, project name and a list of
 * appraisals, each a TeamPLItem.
 */
package cn.tellefen.app.entity.service;

import java.util.List;

/**
 * 服务团队成员
 */
public class TeamItem {

	private int duty_id;
	private String name;
	private String avatar;
	private String project_name;
	/**
	 * Stays null unless set; check before iterating.
	 */
	private List<TeamPLItem> appraises; // 评价

	public int getDuty_id() {
		return duty_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public List<TeamPLItem> getAppraises() {
		return appraises;
	}
}
