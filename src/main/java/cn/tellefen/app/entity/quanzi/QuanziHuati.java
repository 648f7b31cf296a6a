/*
 * Read-only topic card with an int id, title, picture, creation time and an int participant count
 * that defaults to 0.
 */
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

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getTotal_comments() {
		return total_comments;
	}
}
