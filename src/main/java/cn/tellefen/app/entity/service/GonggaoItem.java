/*
 * Holds one notice: title, picture, content, creation time and a url, all plain strings reachable
 * through getters only.
 */
package cn.tellefen.app.entity.service;

/**
 * 公告
 */
public class GonggaoItem {

	private String title;
	private String picture;
	private String content;
	private String create_time;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUrl() {
		return url;
	}
}
