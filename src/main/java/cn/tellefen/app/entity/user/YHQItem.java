package cn.tellefen.app.entity.user;

import java.io.Serializable;

/**
 * 优惠券
 */
public class YHQItem implements Serializable {

	private String coupon_no;
	private String cost_type_name;
	private String price_type_name;
	private String price;
	private String valid_end;
	private String describ;
	private int is_superposition;
	private int status; // 0 可用

	public String getCoupon_no() {
		return coupon_no;
	}

	public void setCoupon_no(String coupon_no) {
		this.coupon_no = coupon_no;
	}

	public String getCost_type_name() {
		return cost_type_name;
	}

	public void setCost_type_name(String cost_type_name) {
		this.cost_type_name = cost_type_name;
	}

	public String getPrice_type_name() {
		return price_type_name;
	}

	public void setPrice_type_name(String price_type_name) {
		this.price_type_name = price_type_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public String getDescrib() {
		return describ;
	}

	public void setDescrib(String describ) {
		this.describ = describ;
	}

	public int getIs_superposition() {
		return is_superposition;
	}

	public void setIs_superposition(int is_superposition) {
		this.is_superposition = is_superposition;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
