/*
 * Shop category, stored as an id and a name that are fixed once constructed and read through
 * getters.
 */
package cn.tellefen.app.entity.mall;

/**
 * 商城商品分类
 */
public class GoodsNewMenu {

	private String category_id;
	private String category_name;

	/**
	 * Assigns both values as given, with no checks, so an empty or null id is stored unchanged.
	 */
	public GoodsNewMenu(String category_id, String category_name) {
		this.category_id = category_id;
		this.category_name = category_name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}
}
