/*
 * Mutable record for one image in an upload flow. It holds the local path, the resulting address
 * and id, a numeric progress state, and the request values pid, type, dirname and picture_type.
 * The getters and setters shown are its only members.
 */
package cn.tellefen.app.entity.picture;

/**
 * 待上传的图片
 */
public class UploadPhoto {

	private String photo_path; // 本地路径，上传成功后清空
	private String picture; // 上传后的地址
	/**
	 * picture_id, pid, type, dirname and picture_type have setters but no getters. Nothing in this
	 * class reads them back; they can only be read by reflection or by serializing the whole
	 * object.
	 */
	private int picture_id;
	/**
	 * state is 0 on a new instance, which is outside the four listed values, until setState is
	 * called.
	 */
	private int state; // 1 等待，2 上传中，3 完成，4 失败
	private String pid;
	private int type;
	private String dirname;
	private int picture_type;

	public String getPhoto_path() {
		return photo_path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPicture_id(int picture_id) {
		this.picture_id = picture_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	public void setPicture_type(int picture_type) {
		this.picture_type = picture_type;
	}
}
