/*
 * Holds only a WiFi password string, exposed through one getter.
 */
package cn.tellefen.app.entity.service;

/**
 * WiFi 信息
 */
public class InfoWifi {

	private String password;

	public String getPassword() {
		return password;
	}
}
