/*
 * Has the same page shape as ListBean, minus plan_nums: the items plus the overall total.
 */
package cn.tellefen.app.entity;

import java.util.List;

/**
 * 分页列表数据（积分、优惠券、电费预缴等接口）
 */
public class ListBean2<T> {

	private int total; // 总条数
	private List<T> data;

	public int getTotal() {
		return total;
	}

	public List<T> getData() {
		return data;
	}
}
