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

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getAdvantage() {
		return advantage;
	}

	public void setAdvantage(List<String> advantage) {
		this.advantage = advantage;
	}

	public List<String> getPicture_list() {
		return picture_list;
	}

	public void setPicture_list(List<String> picture_list) {
		this.picture_list = picture_list;
	}

	// 原始 List: DetailShangPuActivity 把它交给 new IconGridViewAdapter<String>(...), 元素仍是 IconsBean
	public List getMatching() {
		return matching;
	}

	public void setMatching(List<IconsBean> matching) {
		this.matching = matching;
	}

	public static class IconsBean implements Serializable {

		private String name;
		private String iconv;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconv() {
			return iconv;
		}

		public void setIconv(String iconv) {
			this.iconv = iconv;
		}
	}
}
