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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRelate_table() {
		return relate_table;
	}

	public void setRelate_table(String relate_table) {
		this.relate_table = relate_table;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
