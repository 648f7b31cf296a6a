package cn.tellefen.app.entity.pay;

/**
 * 扫码购下单时提交的商品 id 与数量 (Gson 转成 count_json)
 */
public class GoodsGsonItem {

	private String id;
	private int count;

	public GoodsGsonItem(String id, int count) {
		this.id = id;
		this.count = count;
	}
}
