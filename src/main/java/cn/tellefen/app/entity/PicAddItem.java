package cn.tellefen.app.entity;

/**
 * An uploaded picture attached to a post, repair, complaint or review. Sent to the server as a
 * JSON array of {"id":..,"url":..}; the ids alone are joined with commas by the callers.
 */
public class PicAddItem {

	private int id;
	private String url;

	public PicAddItem(int id, String url) {
		this.id = id;
		this.url = url;
	}

	public int getId() {
		return id;
	}

}
