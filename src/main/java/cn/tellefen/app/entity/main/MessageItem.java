/*
 * Read-only message with a title, body and send time, plus link data in four fields: an int
 * url_type, a url, a relate_table name and an int type_id.
 */
package cn.tellefen.app.entity.main;

/**
 * 消息
 */
public class MessageItem {

	private String title;
	private String content;
	private String send_time;
	private int url_type;
	private String url;
	private String relate_table;
	private int type_id;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSend_time() {
		return send_time;
	}

	public int getUrl_type() {
		return url_type;
	}

	public String getUrl() {
		return url;
	}

	public String getRelate_table() {
		return relate_table;
	}

	public int getType_id() {
		return type_id;
	}
}
