/*
 * Read-only shop product with an id, title, specification, a current and an original price, and
 * two image lists. It implements Serializable so it can be written out as one object.
 */
package cn.tellefen.app.entity.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品, 经 Intent 传给详情和下单页
 */
public class GoodsNew implements Serializable {

	private String goods_id;
	private String title;
	private String specifications;
	private String price;
	private String original_price;
	/**
	 * The list elements are Strings, which are Serializable. The List object stored here must be
	 * serializable too, or writing out the whole product fails with NotSerializableException.
	 */
	private List<String> picture; // 相对路径
	private List<String> des_picture; // 详情图, 相对路径

	public String getGoods_id() {
		return goods_id;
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

	public String getOriginal_price() {
		return original_price;
	}

	public List<String> getPicture() {
		return picture;
	}

	public List<String> getDes_picture() {
		return des_picture;
	}
}
