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

	public void setPrice(String price) {
		this.price = price;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
}
