/*
 * Holds one ad, read through getters only: title, picture and url, plus url_type and the wx_apid
 * used when url_type is 2.
 */
package cn.tellefen.app.entity;

/**
 * 广告
 */
public class ADItem {

	private String title;
	private String picture;
	private String url;
	private int url_type; // 2 为小程序
	private String wx_apid; // 小程序原始id

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}

	public int getUrl_type() {
		return url_type;
	}

	public String getWx_apid() {
		return wx_apid;
	}
}
