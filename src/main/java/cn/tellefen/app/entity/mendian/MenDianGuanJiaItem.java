/*
 * Serializable manager record with a name, an avatar URL, a wxapp_id value and a URL. Being
 * Serializable lets the managers list in MenDianDetail be serialized along with its parent.
 */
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

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getWxapp_id() {
		return wxapp_id;
	}

	public String getUrl() {
		return url;
	}
}
