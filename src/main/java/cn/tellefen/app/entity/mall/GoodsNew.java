package cn.tellefen.app.entity.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商城商品, 经 Intent 传给详情和下单页
 */
public class GoodsNew implements Serializable {

	private String goods_id;
	private String title;
	private String specifications;
	private String price;
	private String original_price;
	private List<String> picture; // 相对路径
	private List<String> des_picture; // 详情图, 相对路径

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public List<String> getPicture() {
		return picture;
	}

	public void setPicture(List<String> picture) {
		this.picture = picture;
	}

	public List<String> getDes_picture() {
		return des_picture;
	}

	public void setDes_picture(List<String> des_picture) {
		this.des_picture = des_picture;
	}
}
