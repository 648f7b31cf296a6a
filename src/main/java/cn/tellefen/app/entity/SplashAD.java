/*
 * Holds the splash ad's title, picture and url, read through getters only.
 */
package cn.tellefen.app.entity;

/**
 * 启动页广告
 */
public class SplashAD {

	private String title;
	private String picture;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}
}
