/*
 * Holds a door lock password and its expiry time, both as strings.
 */
package cn.tellefen.app.entity.service;

/**
 * 门锁密码
 */
public class InfoRoomLock {

	private String door_pwd;
	private String expired_time;

	public String getDoor_pwd() {
		return door_pwd;
	}

	public String getExpired_time() {
		return expired_time;
	}
}
