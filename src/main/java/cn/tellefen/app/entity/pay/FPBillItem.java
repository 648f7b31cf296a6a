/*
 * One invoiceable bill period with its name, total and charge lines. Only the nested BillItemItem
 * implements Serializable, so single lines can be serialized, but the period as a whole cannot.
 */
package cn.tellefen.app.entity.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 可开票账单: 一期账单及其费用明细
 */
public class FPBillItem {

	private String name;
	private String money;
	private List<BillItemItem> detail;

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public List<BillItemItem> getDetail() {
		return detail;
	}

	/**
	 * 费用明细, 选中的明细经 Intent 传给开票页
	 */
	public static class BillItemItem implements Serializable {

		private String id;
		private String name;
		/**
		 * money is a float here, unlike the String amounts in the other entities. Adding up
		 * selected lines is therefore float arithmetic and can carry rounding error.
		 */
		private float money;
		private String sdate;
		private String edate;
		private int invoice; // 1 可开票

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public float getMoney() {
			return money;
		}

		public String getSdate() {
			return sdate;
		}

		public String getEdate() {
			return edate;
		}

		public int getInvoice() {
			return invoice;
		}
	}
}
