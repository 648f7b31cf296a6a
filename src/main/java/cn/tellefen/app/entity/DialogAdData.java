/*
 * Holds pop-up ad data: the is_show flag decides whether it appears, and picture and url give its
 * image and link.
 */
package cn.tellefen.app.entity;

/**
 * 弹屏广告
 */
public class DialogAdData {

	private int is_show; // 1 显示，0 关闭
	private String title;
	private String picture;
	private String url;

	public int getIs_show() {
		return is_show;
	}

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
