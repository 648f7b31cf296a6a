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

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<GoodsListBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsListBean> goods_list) {
		this.goods_list = goods_list;
	}

	public static class GoodsListBean {

		private String title;
		private String specifications;
		private int number;
		private String price;
		private String picture;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSpecifications() {
			return specifications;
		}

		public void setSpecifications(String specifications) {
			this.specifications = specifications;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}
	}
}
