/*
 * Upload response holding an int id, a url and a picture String. Only picture can be changed
 * afterwards, through its setter.
 */
package cn.tellefen.app.entity.picture;

/**
 * 图片上传结果
 */
public class UploadPhotoResult {

	private int id;
	private String url;
	private String picture;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
