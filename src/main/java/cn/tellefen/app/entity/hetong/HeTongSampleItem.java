/*
 * Holds a reduced contract record for the selection list: a subset of HeTongItem's fields, all
 * strings, with no status code, URLs or button flags, and not Serializable.
 */
package cn.tellefen.app.entity.hetong;

/**
 * 合同（选择列表）
 */
public class HeTongSampleItem {

	private String id;
	private String name;
	private String picture;
	private String contract_no;
	private String status_name;
	private String start_date;
	private String end_date;
	private String price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getContract_no() {
		return contract_no;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getPrice() {
		return price;
	}
}
