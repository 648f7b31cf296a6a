/*
 * Account operations each build a fresh parameter map, add the common token, os and version
 * fields, sign it with getRSAParams and send it with method 1 (Volley's POST) to a ServiceUrl
 * endpoint. Login-style calls read the reply as BaseEntity<UserInfo>, the SMS code call as
 * BaseEntity<YZM>, and updates as BaseEntity<EntityString>. Several calls share one endpoint and
 * differ only in the fields sent. USER_LOGIN serves password login, code login and first-time
 * password setup. CHANGE_USER_INFO serves nickname and avatar, profile, emergency contact and bank
 * card changes. Each call logs the endpoint with either the key names or the full JSON of its
 * parameters before sending.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.util.Log;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.entity.user.YZM;
import cn.tellefen.app.http.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 账号相关请求：登录、验证码、注册、密码、手机号、个人资料、联系人、银行卡、注销
 */
public class UserService extends BasicService {

	public UserService(Context context) {
		super(context);
	}

	/**
	 * 账号密码登录
	 */
	public void login(String mobile, String password, HttpCallback<UserInfo> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		addGeneralParams(params);
		// Logs only the key names, so the password value does not appear in the log.
		Log.i("HttpLog", ServiceUrl.USER_LOGIN + "  登录参数--" + params.keySet());
		// The map is replaced by its signed form, so the server sees data, sign and timestamp
		// rather than these fields directly.
		super.request(1, ServiceUrl.USER_LOGIN, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>() {
				}.getType());
	}

	/**
	 * 验证码登录
	 */
	public void loginByYZM(String mobile, String verify_code, HttpCallback<UserInfo> callback) {
		// Same endpoint as login, with verify_code in place of password.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		addGeneralParams(params);
		// Unlike password login, this logs the full parameter JSON, including the token when one
		// is present.
		Log.i("HttpLog", ServiceUrl.USER_LOGIN + "  验证码登录参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.USER_LOGIN, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>() {
				}.getType());
	}

	/**
	 * 发送短信验证码 type：1 登录，3 忘记密码，4 门锁，5 更换手机号
	 */
	public void getYZM(String mobile, String type, HttpCallback<YZM> callback) {
		// type is sent exactly as given; the codes listed above are not checked here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.GET_MOBILE_YZM + "  发送验证码参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.GET_MOBILE_YZM, getRSAParams(params), callback,
				new TypeToken<BaseEntity<YZM>>() {
				}.getType());
	}

	/**
	 * 首次登录：验证码并设置登录密码
	 */
	public void registerByYZM(String mobile, String verify_code, String password, HttpCallback<UserInfo> callback) {
		// Sending verify_code and password together to the login endpoint is what separates this
		// call from login and loginByYZM.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		params.put("password", password);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.USER_LOGIN + "  设置密码登录参数--" + params.keySet());
		super.request(1, ServiceUrl.USER_LOGIN, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>() {
				}.getType());
	}

	/**
	 * 微信登录，手机号和验证码为空时只按 openid 登录，否则绑定手机号
	 */
	public void registerByWX(String openid, String unionid, String mobile, String verify_code, HttpCallback<UserInfo> callback) {
		// The method sends whatever mobile and verify_code it is given; only the caller decides
		// whether they are empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("openid", openid);
		params.put("unionid", unionid);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.USER_LOGIN_WX + "  微信登录参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.USER_LOGIN_WX, getRSAParams(params), callback,
				new TypeToken<BaseEntity<UserInfo>>() {
				}.getType());
	}

	/**
	 * Sends mobile, verify_code and password to FORGET_USER_PWD and logs only the key names.
	 */
	public void forgetUserPWD(String mobile, String verify_code, String password, HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		params.put("password", password);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.FORGET_USER_PWD + "  忘记密码参数--" + params.keySet());
		super.request(1, ServiceUrl.FORGET_USER_PWD, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * No mobile or code is sent, so the account is identified only by the token that
	 * addGeneralParams adds when one exists.
	 */
	public void changeUserPWD(String old_password, String password, HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("old_password", old_password);
		params.put("password", password);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_PWD + "  修改密码参数--" + params.keySet());
		super.request(1, ServiceUrl.CHANGE_USER_PWD, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Sends the mobile number with its verify_code; the full JSON is logged.
	 */
	public void changeUserPhone(String mobile, String verify_code, HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_PHOHE + "  更换手机号参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_PHOHE, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * 修改昵称和头像（头像为上传图片返回的id，为空时不修改）
	 */
	public void changeUserInfo(String nickname, String avatar, HttpCallback<EntityString> callback) {
		// Both keys are always put in the map, whatever their values.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", nickname);
		params.put("avatar", avatar);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_INFO + "  修改用户信息参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_INFO, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * 修改个人资料：生日、性别、政治面貌、收入、学历、职业、单位、单位地址
	 */
	public void changeZhizhiInfo(String birthday, String sex, String politics, String income_level, String edu_level,
			String job, String company, String company_address, HttpCallback<EntityString> callback) {
		// Shares CHANGE_USER_INFO with changeUserInfo, changeLianxiren and changeBankInfo; only
		// the set of keys differs, here eight profile fields.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("birthday", birthday);
		params.put("sex", sex);
		params.put("politics", politics);
		params.put("income_level", income_level);
		params.put("edu_level", edu_level);
		params.put("job", job);
		params.put("company", company);
		params.put("company_address", company_address);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_INFO + "  修改个人资料参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_INFO, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * 修改紧急联系人
	 */
	public void changeLianxiren(String emerg_relation, String emerg_contact, String emerg_tel, HttpCallback<EntityString> callback) {
		// Sends the three emergency contact fields to the same CHANGE_USER_INFO endpoint.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("emerg_relation", emerg_relation);
		params.put("emerg_contact", emerg_contact);
		params.put("emerg_tel", emerg_tel);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_INFO + "  修改联系人参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.CHANGE_USER_INFO, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * 修改银行卡：开户城市、银行名称、支行、卡号、预留手机号、银行卡正反面图片id
	 */
	public void changeBankInfo(String bank_city, String bank_name, String bank_brname, String bank_card_no, String bank_user_mobile,
			String bank_card_photo, String bank_card_photo_back, HttpCallback<EntityString> callback) {
		// Logs key names only, like the password calls, so the card number and phone values stay
		// out of the log.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bank_city", bank_city);
		params.put("bank_name", bank_name);
		params.put("bank_brname", bank_brname);
		params.put("bank_card_no", bank_card_no);
		params.put("bank_user_mobile", bank_user_mobile);
		params.put("bank_card_photo", bank_card_photo);
		params.put("bank_card_photo_back", bank_card_photo_back);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.CHANGE_USER_INFO + "  修改银行卡参数--" + params.keySet());
		super.request(1, ServiceUrl.CHANGE_USER_INFO, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * 注销账号申请
	 */
	public void logout(String reason, HttpCallback<EntityString> callback) {
		// Sends only reason plus the common fields to USER_LOGOUT; the method itself clears no
		// local login state.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("reason", reason);
		addGeneralParams(params);
		Log.i("HttpLog", ServiceUrl.USER_LOGOUT + "  注销账号参数--" + new Gson().toJson(params));
		super.request(1, ServiceUrl.USER_LOGOUT, getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
}
