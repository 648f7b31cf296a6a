/*
 * Holds a housekeeper contact's name, avatar and mobile number as strings, readable through
 * getters only.
 */
package cn.tellefen.app.entity.service;

/**
 * 我的管家
 */
public class InfoGuanjia {

	private String name;
	private String avatar;
	private String mobile;

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}
}
