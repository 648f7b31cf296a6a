/*
 * Holds the logged-in user's session and profile: user id, token and log_id at the top level, and
 * the profile in a nested InfoBean. UserInfo itself has only getters. InfoBean pairs most profile
 * fields with setters, so an edited value can be written back into the held object, while mobile,
 * integral, isset_bank and the certificate fields have only getters. In InfoBean every value
 * except newperson_coupon and isset_bank is a String.
 */
package cn.tellefen.app.entity.user;

/**
 * 登录用户信息
 */
public class UserInfo {

	private String user_id;
	private String token;
	/**
	 * Since log_id is a String, the unbound check needs equals("0"); == compares references and
	 * can miss it.
	 */
	private String log_id; // "0" 为手机号未绑定
	/**
	 * Null unless set, so check getInfo() before reading profile fields.
	 */
	private InfoBean info;

	public String getUser_id() {
		return user_id;
	}

	public String getToken() {
		return token;
	}

	public String getLog_id() {
		return log_id;
	}

	public InfoBean getInfo() {
		return info;
	}

	/**
	 * Setters here change only this object; nothing in the class stores or sends the change
	 * anywhere.
	 */
	public static class InfoBean {

		private String mobile;
		private String nickname;
		private String avatar;
		/**
		 * A String; parse it before any arithmetic, guarding null.
		 */
		private String integral;
		/**
		 * An int with a setter, so it can be changed in place, unlike isset_bank, which is
		 * read-only.
		 */
		private int newperson_coupon;
		private int isset_bank; // 1 已绑定银行卡
		/**
		 * Several fields come as value/_name pairs (sex, income_level, edu_level, emerg_relation);
		 * each setter writes only its own field, so an edit must set both halves to keep them
		 * matched.
		 */
		private String sex;
		private String sex_name;
		private String birthday;
		private String politics;
		private String job;
		private String company;
		private String company_address;
		private String income_level;
		private String income_level_name;
		private String edu_level;
		private String edu_level_name;
		private String emerg_contact;
		private String emerg_tel;
		private String emerg_relation;
		private String emerg_relation_name;
		/**
		 * Certificate fields have getters only, so nothing in this class can change them once
		 * filled.
		 */
		private String cert_type_name;
		private String cert_no;
		private String cert_photo_front;
		private String cert_photo_back;
		private String cert_photo_inhand;
		/**
		 * Every bank field has a setter, so a bank edit can update the held profile in place;
		 * isset_bank is not changed by any of them.
		 */
		private String bank_city;
		private String bank_name;
		private String bank_brname;
		private String bank_card_no;
		private String bank_user_mobile;
		private String bank_card_photo;
		private String bank_card_photo_back;

		public String getMobile() {
			return mobile;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getIntegral() {
			return integral;
		}

		public int getNewperson_coupon() {
			return newperson_coupon;
		}

		public void setNewperson_coupon(int newperson_coupon) {
			this.newperson_coupon = newperson_coupon;
		}

		public int getIsset_bank() {
			return isset_bank;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSex_name() {
			return sex_name;
		}

		public void setSex_name(String sex_name) {
			this.sex_name = sex_name;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getPolitics() {
			return politics;
		}

		public void setPolitics(String politics) {
			this.politics = politics;
		}

		public String getJob() {
			return job;
		}

		public void setJob(String job) {
			this.job = job;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCompany_address() {
			return company_address;
		}

		public void setCompany_address(String company_address) {
			this.company_address = company_address;
		}

		public String getIncome_level() {
			return income_level;
		}

		public void setIncome_level(String income_level) {
			this.income_level = income_level;
		}

		public String getIncome_level_name() {
			return income_level_name;
		}

		public void setIncome_level_name(String income_level_name) {
			this.income_level_name = income_level_name;
		}

		public String getEdu_level() {
			return edu_level;
		}

		public void setEdu_level(String edu_level) {
			this.edu_level = edu_level;
		}

		public String getEdu_level_name() {
			return edu_level_name;
		}

		public void setEdu_level_name(String edu_level_name) {
			this.edu_level_name = edu_level_name;
		}

		public String getEmerg_contact() {
			return emerg_contact;
		}

		public void setEmerg_contact(String emerg_contact) {
			this.emerg_contact = emerg_contact;
		}

		public String getEmerg_tel() {
			return emerg_tel;
		}

		public void setEmerg_tel(String emerg_tel) {
			this.emerg_tel = emerg_tel;
		}

		public String getEmerg_relation() {
			return emerg_relation;
		}

		public void setEmerg_relation(String emerg_relation) {
			this.emerg_relation = emerg_relation;
		}

		public String getEmerg_relation_name() {
			return emerg_relation_name;
		}

		public void setEmerg_relation_name(String emerg_relation_name) {
			this.emerg_relation_name = emerg_relation_name;
		}

		public String getCert_type_name() {
			return cert_type_name;
		}

		public String getCert_no() {
			return cert_no;
		}

		public String getCert_photo_front() {
			return cert_photo_front;
		}

		public String getCert_photo_back() {
			return cert_photo_back;
		}

		public String getCert_photo_inhand() {
			return cert_photo_inhand;
		}

		public String getBank_city() {
			return bank_city;
		}

		public void setBank_city(String bank_city) {
			this.bank_city = bank_city;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		public String getBank_brname() {
			return bank_brname;
		}

		public void setBank_brname(String bank_brname) {
			this.bank_brname = bank_brname;
		}

		public String getBank_card_no() {
			return bank_card_no;
		}

		public void setBank_card_no(String bank_card_no) {
			this.bank_card_no = bank_card_no;
		}

		public String getBank_user_mobile() {
			return bank_user_mobile;
		}

		public void setBank_user_mobile(String bank_user_mobile) {
			this.bank_user_mobile = bank_user_mobile;
		}

		public String getBank_card_photo() {
			return bank_card_photo;
		}

		public void setBank_card_photo(String bank_card_photo) {
			this.bank_card_photo = bank_card_photo;
		}

		public String getBank_card_photo_back() {
			return bank_card_photo_back;
		}

		public void setBank_card_photo_back(String bank_card_photo_back) {
			this.bank_card_photo_back = bank_card_photo_back;
		}
	}
}
