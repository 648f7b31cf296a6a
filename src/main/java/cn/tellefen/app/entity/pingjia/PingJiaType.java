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

	public void setTuizuyuanyin(List<ItemBean> tuizuyuanyin) {
		this.tuizuyuanyin = tuizuyuanyin;
	}

	public List<ItemBean> getZhuanzuyuanyin() {
		return zhuanzuyuanyin;
	}

	public void setZhuanzuyuanyin(List<ItemBean> zhuanzuyuanyin) {
		this.zhuanzuyuanyin = zhuanzuyuanyin;
	}

	public List<ItemBean> getHuanzuyuanyin() {
		return huanzuyuanyin;
	}

	public void setHuanzuyuanyin(List<ItemBean> huanzuyuanyin) {
		this.huanzuyuanyin = huanzuyuanyin;
	}

	public static class ItemBean {

		private int value;
		private String name;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
