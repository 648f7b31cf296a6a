/*
 * Holds a shop's full detail: name, owning company, address, phone, description, share URL, string
 * lists for tags, advantages and pictures, and a list of supporting facilities as name/icon pairs.
 * It and IconsBean implement Serializable, so the whole object, matching list included, can be
 * serialized.
 */
package cn.tellefen.app.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺详情
 */
public class ShangPuDetail implements Serializable {

	private String name;
	private String company_name; // 所属公司
	private String address;
	private String phone;
	private String description;
	private String share_url;
	private List<String> tags; // 面积, 容纳, 起订
	private List<String> advantage;
	private List<String> picture_list;
	private List<IconsBean> matching; // 配套

	public String getName() {
		return name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getAdvantage() {
		return advantage;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	// 原始 List: DetailShangPuActivity 把它交给 new IconGridViewAdapter<String>(...), 元素仍是 IconsBean
	public List getMatching() {
		// The raw return type drops the element type only at compile time; at runtime the elements
		// are still IconsBean instances.
		return matching;
	}

	/**
	 * Must stay Serializable, or serializing a detail whose matching list has entries fails.
	 */
	public static class IconsBean implements Serializable {

		private String name;
		private String iconv;

		public String getName() {
			return name;
		}

		public String getIconv() {
			return iconv;
		}
	}
}
