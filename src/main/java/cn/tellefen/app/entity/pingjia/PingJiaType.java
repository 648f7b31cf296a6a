/*
 * Holds three read-only lists of reason options. Each item is an int value paired with a display
 * name.
 */
package cn.tellefen.app.entity.pingjia;

import java.util.List;

/**
 * 评价原因选项
 */
public class PingJiaType {

	private List<ItemBean> tuizuyuanyin; // 退租原因
	private List<ItemBean> zhuanzuyuanyin; // 转租原因
	private List<ItemBean> huanzuyuanyin; // 换租原因

	public List<ItemBean> getTuizuyuanyin() {
		return tuizuyuanyin;
	}

	public List<ItemBean> getZhuanzuyuanyin() {
		return zhuanzuyuanyin;
	}

	public List<ItemBean> getHuanzuyuanyin() {
		return huanzuyuanyin;
	}

	public static class ItemBean {

		/**
		 * value is an int, so it reads 0 when missing from an item.
		 */
		private int value;
		private String name;

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
