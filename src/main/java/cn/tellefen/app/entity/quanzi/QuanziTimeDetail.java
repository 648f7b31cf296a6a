/*
 * Read-only moment detail. It holds a String id, the poster's user id, author name and avatar,
 * project name, text, time, pictures, a like flag, a like count and a list of PingLunItem
 * comments.
 */
package cn.tellefen.app.entity.quanzi;

import java.util.List;

/**
 * 时光详情
 */
public class QuanziTimeDetail {

	/**
	 * id is a String here but an int in QuanziTime, so matching a card to its detail needs a
	 * conversion, for example String.valueOf(card.getId()).
	 */
	private String id;
	private String user_id; // 发布者
	private String author_name;
	private String author_avatar;
	private String project_name;
	private String content;
	private String create_time;
	private List<String> picture_list;
	private int is_praise; // 1 已点赞
	/**
	 * praise_num and is_praise are separate values; nothing in this class keeps them consistent
	 * with each other.
	 */
	private int praise_num;
	private List<PingLunItem> comments_list;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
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

	public int getPraise_num() {
		return praise_num;
	}

	public List<PingLunItem> getComments_list() {
		return comments_list;
	}
}
