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
	private List<TeamPLItem> appraises; // 评价

	public int getDuty_id() {
		return duty_id;
	}

	public void setDuty_id(int duty_id) {
		this.duty_id = duty_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public List<TeamPLItem> getAppraises() {
		return appraises;
	}

	public void setAppraises(List<TeamPLItem> appraises) {
		this.appraises = appraises;
	}
}
