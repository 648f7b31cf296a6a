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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getWx_apid() {
		return wx_apid;
	}

	public void setWx_apid(String wx_apid) {
		this.wx_apid = wx_apid;
	}
}
