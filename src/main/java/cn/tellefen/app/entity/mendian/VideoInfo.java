/*
 * Serializable video reference made of a URL plus width and height kept as Strings. Computing a
 * size or aspect ratio needs both parsed first.
 */
package cn.tellefen.app.entity.mendian;

import java.io.Serializable;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {

	private String url;
	private String width;
	private String height;

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
