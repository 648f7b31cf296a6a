/*
 * Two read-only price Strings; each needs parsing before it can be added or compared.
 */
package cn.tellefen.app.entity.pay;

/**
 * 续租价格: 月租与服务费
 */
public class ChangePrice {

	private String price;
	private String service_price;

	public String getPrice() {
		return price;
	}

	public String getService_price() {
		return service_price;
	}
}
