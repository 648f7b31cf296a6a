/*
 * Read-only article record used by the news, story and activity lists on the home screen. It holds
 * a title, body, author, picture, link and creation time.
 */
package cn.tellefen.app.entity.main;

/**
 * 新闻、故事、活动
 */
public class NewsStory {

	private String title;
	private String content;
	private String author;
	private String picture;
	private String url;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}

	public String getCreate_time() {
		return create_time;
	}
}
