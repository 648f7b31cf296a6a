package cn.tellefen.app.entity.mendian;

import java.io.Serializable;

/**
 * 门店管家
 */
public class MenDianGuanJiaItem implements Serializable {

	private String name;
	private String avatar_url;
	private String wxapp_id;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getWxapp_id() {
		return wxapp_id;
	}

	public void setWxapp_id(String wxapp_id) {
		this.wxapp_id = wxapp_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
