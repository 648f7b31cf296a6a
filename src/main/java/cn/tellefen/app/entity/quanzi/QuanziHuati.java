package cn.tellefen.app.entity.quanzi;

/**
 * 话题
 */
public class QuanziHuati {

	private int id;
	private String title;
	private String picture;
	private String create_time;
	private int total_comments; // 参与数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getTotal_comments() {
		return total_comments;
	}

	public void setTotal_comments(int total_comments) {
		this.total_comments = total_comments;
	}
}
