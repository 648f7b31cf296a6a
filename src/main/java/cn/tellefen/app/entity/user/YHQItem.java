/*
 * Holds one coupon: number, cost type and price type names, price, expiry, description, a stacking
 * flag and a status code. It implements Serializable, so a coupon can be serialized whole.
 */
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
	/**
	 * An int flag, so an unset value reads as 0.
	 */
	private int is_superposition;
	private int status; // 0 可用

	public String getCoupon_no() {
		return coupon_no;
	}

	public String getCost_type_name() {
		return cost_type_name;
	}

	public String getPrice_type_name() {
		return price_type_name;
	}

	public String getPrice() {
		return price;
	}

	public String getValid_end() {
		return valid_end;
	}

	public String getDescrib() {
		return describ;
	}

	public int getIs_superposition() {
		return is_superposition;
	}

	public int getStatus() {
		return status;
	}
}
