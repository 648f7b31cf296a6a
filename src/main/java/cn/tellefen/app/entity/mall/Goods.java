/*
 * Product offered for scan-to-buy. Its id, title, specification, price and picture are read-only
 * Strings; count is the only field with a setter.
 */
package cn.tellefen.app.entity.mall;

/**
 * 扫码购商品, count 为本地选购数量
 */
public class Goods {

	private String id;
	private String title;
	private String specifications;
	private String price;
	private String picture;
	/**
	 * A new instance starts at 0, and this value changes only through setCount.
	 */
	private int count;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSpecifications() {
		return specifications;
	}

	public String getPrice() {
		return price;
	}

	public String getPicture() {
		return picture;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
