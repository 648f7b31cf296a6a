/*
 * Holds an order's detail: strings for number, project, price, status, payment and user info, an
 * int invoice flag, and the goods list.
 */
package cn.tellefen.app.entity.dingdan;

import java.util.List;

/**
 * 扫码购订单详情
 */
public class GoodsOrderDetail {

	private String order_no;
	private String project_name;
	private String price;
	private String status_name;
	private String pay_type;
	private String pay_time;
	private String user_info;
	private int invoice; // 1 可开票
	private List<GoodsListBean> goods_list;

	public String getOrder_no() {
		return order_no;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getUser_info() {
		return user_info;
	}

	public int getInvoice() {
		return invoice;
	}

	public List<GoodsListBean> getGoods_list() {
		return goods_list;
	}

	/**
	 * Adds no members, so each item carries exactly the five fields of SaoMaItem.GoodsListBean.
	 */
	public static class GoodsListBean extends SaoMaItem.GoodsListBean {
	}
}
