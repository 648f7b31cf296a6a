/*
 * Read-only listing card for a second-hand item. It holds an int id, title, price text, a cover
 * picture plus a picture list, the author's name and avatar, project name and creation time.
 */
package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 闲置
 */
public class QuanziXianZhi {

	private int id;
	private String title;
	private String price;
	/**
	 * picture and picture_list are separate fields; neither is derived from the other.
	 */
	private String picture;
	private List<String> picture_list;
	private String author_name;
	private String author_avatar;
	private String project_name;
	private String create_time;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getPicture() {
		return picture;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getAuthor_avatar() {
		return author_avatar;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getCreate_time() {
		return create_time;
	}
}
