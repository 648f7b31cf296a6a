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

	public void setIs_show(int is_show) {
		this.is_show = is_show;
	}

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
}
