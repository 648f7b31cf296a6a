/*
 * Read-only moment card with an int id, the author's name and avatar, text, time, a list of
 * pictures and an int like flag.
 */
package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 时光
 */
public class QuanziTime {

	private int id;
	private String author_name;
	private String author_avatar;
	private String content;
	private String create_time;
	/**
	 * This list is null when none was supplied, and it may be empty, so check it before reading
	 * its first element.
	 */
	private List<String> picture_list;
	private int is_praise; // 1 已点赞

	public int getId() {
		return id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getAuthor_avatar() {
		return author_avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public int getIs_praise() {
		return is_praise;
	}
}
