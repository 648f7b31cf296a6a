/*
 * Holds one order in a list: id, order_no, total price as a string, and its goods.
 */
package cn.tellefen.app.entity.dingdan;

import java.util.List;

/**
 * 扫码购订单
 */
public class SaoMaItem {

	private String id;
	private String order_no;
	private String price;
	private List<GoodsListBean> goods_list;

	public String getId() {
		return id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getPrice() {
		return price;
	}

	public List<GoodsListBean> getGoods_list() {
		return goods_list;
	}

	/**
	 * This class is also the base of GoodsOrderDetail.GoodsListBean, so a field added here shows
	 * up in both.
	 */
	public static class GoodsListBean {

		private String title;
		private String specifications;
		/**
		 * number is an int count of this item, while price stays a string.
		 */
		private int number;
		private String price;
		private String picture;

		public String getTitle() {
			return title;
		}

		public String getSpecifications() {
			return specifications;
		}

		public int getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}

		public String getPicture() {
			return picture;
		}
	}
}
