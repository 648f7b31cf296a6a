/*
 * Holds one page of a list: data has this page's items and total the count over all pages.
 */
package cn.tellefen.app.entity;

import java.util.List;

/**
 * 分页列表数据
 */
public class ListBean<T> {

	private int total; // 总条数
	private int plan_nums; // 明细总条数（开票账单列表）
	private List<T> data;

	public int getTotal() {
		return total;
	}

	public int getPlan_nums() {
		return plan_nums;
	}

	public List<T> getData() {
		return data;
	}
}
