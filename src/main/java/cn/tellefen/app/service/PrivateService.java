/*
 * Sends the app's account-side requests: favourites, viewing appointments, contracts, bills,
 * coupons, invoices, payment orders, payment status checks, lease termination and renewal, ratings
 * and badge data. Each method builds a fresh HashMap<String, String> with its own fields, adds the
 * shared fields through addGeneralParams, and logs the map as JSON under the applog tag. It then
 * hands the map and the caller's HttpCallback to the inherited request method. Most methods pass
 * the map through getRSAParams first; the two methods aimed at the mall host pass it unchanged.
 * Methods whose callback takes a parsed object also pass a Gson TypeToken for BaseEntity<T>, while
 * the payment-creation methods take a String callback and pass no type. The class has no fields,
 * so calls share no state here and may run in any order.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.util.Log;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.RedPointBaseData;
import cn.tellefen.app.entity.hetong.HeTongDetailItem;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.entity.hetong.ZhangDanRiItem;
import cn.tellefen.app.entity.main.CollectItem;
import cn.tellefen.app.entity.main.OrderItem;
import cn.tellefen.app.entity.mall.Goods;
import cn.tellefen.app.entity.pay.BillDetail;
import cn.tellefen.app.entity.pay.BillItem;
import cn.tellefen.app.entity.pay.ChangePrice;
import cn.tellefen.app.entity.pay.FPBillDetail;
import cn.tellefen.app.entity.pay.FPBillHistoryItem;
import cn.tellefen.app.entity.pay.FPBillItem;
import cn.tellefen.app.entity.pay.MoneyByBill;
import cn.tellefen.app.entity.pay.PayOrderInfo;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.entity.pingjia.PingJiaType;
import cn.tellefen.app.entity.user.YHQItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 个人服务
 * 
 */
public class PrivateService extends BasicService {

	/**
	 * The Context goes straight to BasicService; this class keeps nothing of its own, so every
	 * method depends only on its arguments and the inherited helpers.
	 */
	public PrivateService(Context context) {
		super(context);
	}

	/**
	 * Requests one page of the favourites list, sending page and pageSize as decimal strings. The
	 * result arrives through the callback, parsed as BaseEntity<ListBean<CollectItem>>.
	 */
	public void getCollectList(int page, int pageSize,
			HttpCallback<ListBean<CollectItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		// The shared fields are added after the method's own keys, so the logged JSON and the map
		// given to getRSAParams both hold the full set of fields.
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/account/getCollectionList  获取收藏列表参数--"
						+ new Gson().toJson(params));

		// The anonymous TypeToken subclass keeps the full generic type
		// BaseEntity<ListBean<CollectItem>> at run time, which Gson needs because a plain class
		// literal would lose the type arguments through erasure.
		super.request(1, "https://api.rental.example/user/v2/account/getCollectionList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<CollectItem>>>() {
				}.getType());
	}

	/**
	 * Requests one page of appointments in the same page and page_size form as getCollectList,
	 * parsed as a ListBean of OrderItem.
	 */
	public void getOrderList(int page, int pageSize,
			HttpCallback<ListBean<OrderItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/user_apply/getList  获取预约列表参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/user_apply/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<OrderItem>>>() {
				}.getType());
	}

	/**
	 * Lists contracts page by page. status and card_id are filters that are left out of the map
	 * when null or empty, so passing null for both returns the list without those filters.
	 */
	public void getHeTongList(int page, int pageSize, String status,
			String card_id, HttpCallback<ListBean<HeTongItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		if (!ZUtil.isNullOrEmpty(status)) {
			params.put("status", status);
		}
		if (!ZUtil.isNullOrEmpty(card_id)) {
			params.put("card_id", card_id);
		}
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/getList  获取合同列表参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<HeTongItem>>>() {
				}.getType());
	}

	/**
	 * Same filtering as getHeTongList plus an optional prepayment filter, but calls the
	 * simple-list endpoint and parses HeTongSampleItem rows, a lighter item type than HeTongItem.
	 */
	public void getHeTongChooseList(int page, int pageSize, String status,
			String card_id, String prepayment,
			HttpCallback<ListBean<HeTongSampleItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		if (!ZUtil.isNullOrEmpty(status)) {
			params.put("status", status);
		}
		if (!ZUtil.isNullOrEmpty(card_id)) {
			params.put("card_id", card_id);
		}
		if (!ZUtil.isNullOrEmpty(prepayment)) {
			params.put("prepayment", prepayment);
		}
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/order/getListSimple  获取合同选择列表参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/getListSimple",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ListBean<HeTongSampleItem>>>() {
				}.getType());
	}

	/**
	 * Takes the same arguments and result type as getHeTongChooseList but calls the endpoint whose
	 * log label says co-residents are included, so callers can swap between the two without
	 * changing their callback.
	 */
	public void getHeTongChooseListWithTongzhuren(int page, int pageSize,
			String status, String card_id, String prepayment,
			HttpCallback<ListBean<HeTongSampleItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		if (!ZUtil.isNullOrEmpty(status)) {
			params.put("status", status);
		}
		if (!ZUtil.isNullOrEmpty(card_id)) {
			params.put("card_id", card_id);
		}
		if (!ZUtil.isNullOrEmpty(prepayment)) {
			params.put("prepayment", prepayment);
		}
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/order/getListContainCheckin"
						+ "  获取合同选择列表(支持同住人)参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/getListContainCheckin",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ListBean<HeTongSampleItem>>>() {
				}.getType());
	}

	/**
	 * Lists coupons for one bill. Here bill_id is put without an empty check, unlike the optional
	 * filters elsewhere, and the result uses ListBean2 rather than ListBean.
	 */
	public void getYHQList(String bill_id, int status, int page, int pageSize,
			HttpCallback<ListBean2<YHQItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", String.valueOf(status));
		params.put("bill_id", bill_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/coupon/getCouponList  获取优惠券列表参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/coupon/getCouponList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean2<YHQItem>>>() {
				}.getType());
	}

	/**
	 * Lists the bills of one contract; the hetong_id argument is sent under the key order_id, and
	 * type is sent as its decimal string.
	 */
	public void getBillList(String hetong_id, int type, int page,
			int pageSize, HttpCallback<ListBean<BillItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", hetong_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		params.put("type", String.valueOf(type));
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/finance/getList  获取账单列表参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/finance/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<BillItem>>>() {
				}.getType());
	}

	/**
	 * Lists the bills of one contract that can still have an invoice issued, keyed by order_id as
	 * in getBillList but without a type field.
	 */
	public void getFPBillList(String hetong_id, int page, int pageSize,
			HttpCallback<ListBean<FPBillItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", hetong_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/invoice/getNotList  获取可开发票账单列表参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/invoice/getNotList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<FPBillItem>>>() {
				}.getType());
	}

	/**
	 * Asks the server for the amount due on one bill once a coupon is applied; the bill id goes
	 * under the key id and coupon_no is sent as given, with no empty check.
	 */
	public void getPayMoneyByBill(String zhangdan_id, String coupon_no,
			HttpCallback<MoneyByBill> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", zhangdan_id);
		params.put("coupon_no", coupon_no);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/finance/getBillPayMoney  根据优惠券获金额参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/finance/getBillPayMoney", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<MoneyByBill>>() {
				}.getType());
	}

	/**
	 * Lists one contract's past invoice requests page by page, using the same order_id key and
	 * paging fields as getFPBillList.
	 */
	public void getFPBillHistoryList(String hetong_id, int page,
			int pageSize, HttpCallback<ListBean<FPBillHistoryItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", hetong_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/invoice/getHistoryList"
				+ "  获取开发票账单历史列表参数--" + new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/invoice/getHistoryList",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ListBean<FPBillHistoryItem>>>() {
				}.getType());
	}

	/**
	 * Fetches one bill by id and parses the body as BaseEntity<BillDetail>.
	 */
	public void getBillDetail(String id, HttpCallback<BillDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/finance/getDetail  获取账单详情参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/finance/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<BillDetail>>() {
				}.getType());
	}

	/**
	 * Fetches one invoice by id; apart from the endpoint and the FPBillDetail result type it
	 * matches getBillDetail.
	 */
	public void getFaPiaoDetail(String id, HttpCallback<FPBillDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/invoice/getDetail  获取发票详情参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/invoice/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<FPBillDetail>>() {
				}.getType());
	}

	/**
	 * Fetches a contract by id. The payload is parsed as a list of HeTongDetailItem rather than a
	 * single object, so the callback receives a List.
	 */
	public void getHetongDetail(String id,
			HttpCallback<List<HeTongDetailItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/getDetail  获取合同详情参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<List<HeTongDetailItem>>>() {
				}.getType());
	}

	/**
	 * Fetches the billing-day schedule of one contract as a list of ZhangDanRiItem, sending only
	 * the id.
	 */
	public void getHetongZhangDanRiDetail(String id,
			HttpCallback<List<ZhangDanRiItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/getFinancePlan"
				+ "  获取合同账单日详情参数--" + new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/getFinancePlan",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<List<ZhangDanRiItem>>>() {
				}.getType());
	}

	/**
	 * Adds a room type to the favourites; the callback gets an EntityString, which here stands for
	 * a plain acknowledgement payload.
	 */
	public void addCollect(String room_type_id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_type_id", room_type_id);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/account/addCollection  添加收藏参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/account/addCollection", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Removes a favourite by record id, by room_type_id, or by both. Each key is sent only when
	 * non-empty, so with both empty the map holds only the shared fields.
	 */
	public void deleteCollect(String id, String room_type_id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!ZUtil.isNullOrEmpty(id)) {
			params.put("id", id);
		}

		if (!ZUtil.isNullOrEmpty(room_type_id)) {
			params.put("room_type_id", room_type_id);
		}

		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/account/delCollection  取消收藏参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/account/delCollection", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Submits an appointment with the visitor's details. All eight arguments are put without empty
	 * checks, and apply_from is fixed in code, so every request from this method carries the same
	 * value.
	 */
	public void addYuyue(String project_id, String room_type_id,
			String room_id, String name, String mobile, String sex,
			String look_time, String remark,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("project_id", project_id);
		params.put("room_type_id", room_type_id);
		params.put("room_id", room_id);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("sex", sex);
		params.put("look_time", look_time);
		params.put("remark", remark);
		params.put("apply_from", "23");
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/user_apply/saveApply  在线签约参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/user_apply/saveApply", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Creates a payment order for a signing id and returns the raw response text. No TypeToken is
	 * passed, so the four-argument request is used and the caller parses the String itself.
	 */
	public void getPayEntity(String qianyue_id, String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", qianyue_id);
		params.put("pay_type", payType);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/signing/createOrder  获取支付信息参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/signing/createOrder", getRSAParams(params),
				callback);
	}

	/**
	 * Creates a payment order for a community sign-up. It differs from getPayEntity by the
	 * endpoint and by the fixed isapp flag of "1" sent with every call.
	 */
	public void getPayEntityByActivity(String id, String pay_type,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("pay_type", pay_type);
		params.put("isapp","1");
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/community/createSignupOrder  获取支付信息 活动 参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/community/createSignupOrder", getRSAParams(params),
				callback);
	}

	/**
	 * Creates a payment order for the card purchase identified by card_order_id and returns the
	 * raw String response.
	 */
	public void getPayEntityByBaoJieCard(String card_order_id, String pay_type,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("card_order_id", card_order_id);
		params.put("pay_type", pay_type);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/clean_card/createPayOrder  获取支付信息参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/clean_card/createPayOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Unlike the other payment methods, this one targets the mall host and passes params directly
	 * instead of getRSAParams(params), so the server receives the map as built. The payment choice
	 * is sent under pay_radio rather than pay_type.
	 */
	public void getPayEntityByMall(String order_sn, String pay_radio,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_sn", order_sn);
		params.put("pay_radio", pay_radio);
		addGeneralParams(params);
		Log.i("applog",
				"https://mall.rental.example/mobile/PaymentApp/getCode  获取支付信息参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://mall.rental.example/mobile/PaymentApp/getCode",
				params, callback);
	}

	/**
	 * This overload adds coupon_no and calls the finance createOrder endpoint with a bill id. The
	 * two-argument getPayEntity calls the signing createOrder endpoint instead, so the argument
	 * count picks the endpoint.
	 */
	public void getPayEntity(String zhangdan_id, String payType,
			String coupon_no, HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", zhangdan_id);
		params.put("pay_type", payType);
		params.put("coupon_no", coupon_no);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/finance/createOrder  获取支付信息参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/finance/createOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Creates a payment order for a goods_list string passed through unchanged; how the items are
	 * packed into that string is up to the caller.
	 */
	public void getPayEntityByGoods(String goods_list, String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_list", goods_list);
		params.put("pay_type", payType);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/goods/createOrder  获取支付信息参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/goods/createOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Creates a booking payment order for a signing id; it sends the same keys as the two-argument
	 * getPayEntity but to the createBookOrder endpoint.
	 */
	public void getPayEntityByBookOrder(String qianyue_id, String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", qianyue_id);
		params.put("pay_type", payType);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/signing/createBookOrder 预定 参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/signing/createBookOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Creates a payment order for num units of goods_id under project_id; num is a String, so the
	 * caller formats the count.
	 */
	public void getPayEntityByMallGoods(String project_id,String goods_id, String num,String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		params.put("pay_type", payType);
		params.put("project_id", project_id);
		params.put("num", num);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/goods/createGoodsOrder 获取支付信息 -  居家好物  参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/goods/createGoodsOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Shares the Prepayment createPayOrder endpoint with getPayEntityByReShuiFei. The requests
	 * differ in the fixed prepayment value, "1" here and "2" there, and in the bill_id that only
	 * the other method sends.
	 */
	public void getPayEntityByDianFei(String order_id, String money,String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("money", money);
		params.put("pay_type", payType);
		// This constant is the only field that tells this request apart from
		// getPayEntityByReShuiFei on the server side, apart from bill_id, so it must stay distinct
		// from the value used there.
		params.put("prepayment", "1");
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/Prepayment/createPayOrder 获取支付信息 -  电费  参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/Prepayment/createPayOrder", getRSAParams(params),
				callback);
	}
	
	/**
	 * Same endpoint as getPayEntityByDianFei, with prepayment fixed to "2" and an extra bill_id;
	 * money is passed as a caller-formatted String.
	 */
	public void getPayEntityByReShuiFei(String order_id, String bill_id,String money, String payType,
			HttpCallback<String> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("bill_id", bill_id);
		params.put("money", money);
		params.put("pay_type", payType);
		params.put("prepayment", "2");
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/Prepayment/createPayOrder 获取支付信息 -  热水费  参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/Prepayment/createPayOrder", getRSAParams(params),
				callback);
	}

	/**
	 * Queries the status of a payment order; the argument is sent under the key merOrderId and the
	 * reply is parsed as PayOrderInfo.
	 */
	public void getPayOrderInfo(String qianyue_id,
			HttpCallback<PayOrderInfo> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("merOrderId", qianyue_id);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/signing/getOrderInfo  获取支付订单查询接口参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/signing/getOrderInfo",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<PayOrderInfo>>() {
				}.getType());
	}
	/**
	 * Queries the payment status of a community sign-up order. It uses the same key and result
	 * type as getPayOrderInfo, so a caller can reuse one PayOrderInfo handler for both.
	 */
	public void getPayOrderByActivityInfo(String merOrderId,
			HttpCallback<PayOrderInfo> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("merOrderId", merOrderId);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/community/getPayStatus  获取活动 支付订单查询接口参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/community/getPayStatus",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<PayOrderInfo>>() {
				}.getType());
	}
	
	/**
	 * Queries a mall payment on the mall host. Like getPayEntityByMall it passes params without
	 * getRSAParams, yet it still supplies a TypeToken so the reply is parsed as
	 * BaseEntity<PayOrderInfo>.
	 */
	public void getPayOrderByMallInfo(String merOrderId,
			HttpCallback<PayOrderInfo> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("merOrderId", merOrderId);
		addGeneralParams(params);
		Log.i("applog",
				"https://mall.rental.example/mobile/PaymentApp/returnUrl  支付订单查询接口参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://mall.rental.example/mobile/PaymentApp/returnUrl",
				params, callback,
				new TypeToken<BaseEntity<PayOrderInfo>>() {
				}.getType());
	}

	/**
	 * Applies to end a contract early; the contract id goes under id, and plan_date, reason_id and
	 * describe are sent without empty checks.
	 */
	public void applyTuizu(String hetong_id, String plan_date,
			String reason_id, String describe,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", hetong_id);
		params.put("plan_date", plan_date);
		params.put("reason_id", reason_id);
		params.put("describe", describe);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/applyTz  申请退租参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/applyTz", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Withdraws a pending early-termination request for one contract, sending only its id.
	 */
	public void cancelTuizu(String hetong_id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", hetong_id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/cancelTz  取消退租参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/cancelTz",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Applies to extend a contract to end_date; the date string is passed through as given, so its
	 * format is set by the caller.
	 */
	public void applyXuzu(String hetong_id, String end_date,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", hetong_id);
		params.put("end_date", end_date);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/applyXz  申请续租参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/applyXz", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Withdraws a pending extension request, mirroring cancelTuizu with a different endpoint.
	 */
	public void cancelXuzu(String hetong_id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", hetong_id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/cancelXz  取消续租参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/cancelXz",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Asks for the rental pricing policy of a room over a period and payment type. Only start_date
	 * is optional; end_date is always put, so a null end_date is still added to the map.
	 */
	public void getChangePrice(String room_id, String user_id,
			String start_date, String end_date, String pay_type,
			HttpCallback<ChangePrice> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_id", room_id);
		params.put("user_id", user_id);
		params.put("pay_type", pay_type);
		if (!ZUtil.isNullOrEmpty(start_date)) {
			params.put("start_date", start_date);
		}
		params.put("end_date", end_date);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/policy/getPolicy"
				+ "  房间租赁政策价格参数--" + new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/policy/getPolicy",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ChangePrice>>() {
				}.getType());
	}

	/**
	 * Requests an invoice for the listed bills of one contract. bill_ids is sent under the key
	 * plan_ids, and only rent_type is optional; every other field is put as given.
	 */
	public void applyKaiFaPiao(String order_id, String bill_ids,
			String rent_type, String invoice_title, String invoice_number,
			String email, String company_address, String company_tel,
			String bank_name, String bank_card_no, String remark,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("plan_ids", bill_ids);
		if (!ZUtil.isNullOrEmpty(rent_type)) {
			params.put("rent_type", rent_type);
		}
		params.put("invoice_title", invoice_title);
		params.put("invoice_number", invoice_number);
		params.put("email", email);
		params.put("company_address", company_address);
		params.put("company_tel", company_tel);
		params.put("bank_name", bank_name);
		params.put("bank_card_no", bank_card_no);
		params.put("remark", remark);
		addGeneralParams(params);
		// The log line carries only the endpoint and a label, not the parameter map.
		Log.i("applog", "https://api.rental.example/user/v2/invoice/saveInvoice  申请开发票");

		super.request(1, "https://api.rental.example/user/v2/invoice/saveInvoice", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * Requests an invoice for an order tied to a project_id. It takes the same company fields as
	 * applyKaiFaPiao but sends no bill list, rent_type or remark.
	 */
	public void applyKaiFaPiaoSaoMaGou(String order_id, String project_id,
			String invoice_title, String invoice_number,
			String email, String company_address, String company_tel,
			String bank_name, String bank_card_no,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("project_id", project_id);
		params.put("invoice_title", invoice_title);
		params.put("invoice_number", invoice_number);
		params.put("email", email);
		params.put("company_address", company_address);
		params.put("company_tel", company_tel);
		params.put("bank_name", bank_name);
		params.put("bank_card_no", bank_card_no);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/invoice/saveInvoiceGoods  申请开发票-扫码购");

		super.request(1, "https://api.rental.example/user/v2/invoice/saveInvoiceGoods", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Sends an issued invoice to the given email address, using the same id and email pair as
	 * sendHeTong.
	 */
	public void sendKaiFaPiao(String id, String email,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("email", email);
		addGeneralParams(params);
		Log.i("applog",
				"https://api.rental.example/user/v2/invoice/sendInvoice  发送发票参数--"
						+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/invoice/sendInvoice", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}

	/**
	 * Sends the contract document for one contract id to an email address; the result is a plain
	 * acknowledgement.
	 */
	public void sendHeTong(String id, String email,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("email", email);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/order/sendOrderPdf  下载合同参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/order/sendOrderPdf", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * Fetches one product by id and parses it as BaseEntity<Goods>.
	 */
	public void getGoodsInfo(String id, HttpCallback<Goods> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2/goods/info  获取商品信息--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2/goods/info", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<Goods>>() {}.getType());
	}

//  < ========================= 评价相关接口  ================================= >
	
	/**
	 * 评价列表接口
	 */
	public void getPingjiaList(int is_comment,int page, int pageSize,HttpCallback<ListBean<PingJiaItem>> callback) {
		// is_comment is an int filter sent as its decimal string next to the usual page and
		// page_size fields.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("is_comment", String.valueOf(is_comment));
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2_1/comment/list   获取评价列表  参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2_1/comment/list",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<ListBean<PingJiaItem>>>() {
				}.getType());
	}
	
	
	/**
	 * 获取评价类型
	 */
	public void getPingjiaType(HttpCallback<PingJiaType> callback) {
		// No request-specific fields are set, so the map holds only what addGeneralParams adds.
		HashMap<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2_1/comment/contentType   获取评价 类型  参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2_1/comment/contentType",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<PingJiaType>>() {
				}.getType());
	}
	
	/**
	 * 添加评价，按 scene 附带不同的评分字段
	 * 
	 */
	public void addPingJia(int scene,int id,int service_score,int worker_score,int room_clean_score,int house_type_score,int order_answer_score,int live_score,int project_score,String content,
			String images,int violation_cost,int recommend_friend,int type,int time_satisfied,int result_satisfied,int worker_satisfied,
			HttpCallback<EntityString> callback) {
		// id, service_score, content and images go with every scene. Each scene block below adds
		// its own scoring keys, and any argument not named in the chosen scene's block is ignored.
		// A scene outside 1 to 10 sends only these four fields.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("id", String.valueOf(id));
		params.put("service_score", String.valueOf(service_score));
		params.put("content", content);
		params.put("images", images);
		// Each block tests a different constant, so at most one block runs even though they are
		// separate if statements rather than an else-if chain.
		if (scene == 1 ) {
			params.put("worker_score", String.valueOf(worker_score));
			params.put("room_clean_score", String.valueOf(room_clean_score));
			params.put("house_type_score", String.valueOf(house_type_score));
		}
		// worker_score is put twice; HashMap keeps one entry per key, so the map ends up with
		// worker_score, room_clean_score and order_answer_score for these scenes.
		if (scene == 2 || scene == 3) {
			params.put("worker_score", String.valueOf(worker_score));
			params.put("worker_score", String.valueOf(worker_score));
			params.put("room_clean_score", String.valueOf(room_clean_score));
			params.put("order_answer_score", String.valueOf(order_answer_score));
		}
		// Scenes 4, 5 and 6 send the same three satisfaction fields. For example, scene 5 with
		// time 3, result 4 and worker 5 gives time_satisfied "3", result_satisfied "4" and
		// worker_satisfied "5" beside the four common fields.
		if (scene == 4) {
			params.put("time_satisfied", String.valueOf(time_satisfied));
			params.put("result_satisfied", String.valueOf(result_satisfied));
			params.put("worker_satisfied", String.valueOf(worker_satisfied));
		}
		if (scene == 5) {
			params.put("time_satisfied", String.valueOf(time_satisfied));
			params.put("result_satisfied", String.valueOf(result_satisfied));
			params.put("worker_satisfied", String.valueOf(worker_satisfied));
		}
		if (scene == 6) {
			params.put("time_satisfied", String.valueOf(time_satisfied));
			params.put("result_satisfied", String.valueOf(result_satisfied));
			params.put("worker_satisfied", String.valueOf(worker_satisfied));
		}
		// Scenes 7 and 8 send the same keys: type, violation_cost, worker_score and live_score.
		// With scene 7 the final map holds those four plus id, service_score, content and images
		// before the shared fields are added.
		if (scene == 7) {
			params.put("type", String.valueOf(type));
			params.put("violation_cost", String.valueOf(violation_cost));
			params.put("worker_score", String.valueOf(worker_score));
			params.put("live_score", String.valueOf(live_score));
		}
        if (scene == 8) {
            params.put("type", String.valueOf(type));
            params.put("violation_cost", String.valueOf(violation_cost));
            params.put("worker_score", String.valueOf(worker_score));
            params.put("live_score", String.valueOf(live_score));
        }
		// project_score is sent only for this scene, just as house_type_score is sent only for
		// scene 1 and recommend_friend only for scene 10.
		if (scene == 9) {
			params.put("worker_score", String.valueOf(worker_score));
			params.put("room_clean_score", String.valueOf(room_clean_score));
			params.put("project_score", String.valueOf(project_score));
		}
		// This scene sends type and violation_cost like scenes 7 and 8, but adds recommend_friend
		// and no worker or live score.
		if (scene == 10) {
			params.put("type", String.valueOf(type));
			params.put("recommend_friend", String.valueOf(recommend_friend));
			params.put("violation_cost", String.valueOf(violation_cost));
		}
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2_1/comment/add   添加评价  参数--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2_1/comment/add",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}


	/*
	 * 红点基础数据
	 */
	public void getRedPointData(HttpCallback<RedPointBaseData> callback){
		// Like getPingjiaType, this sends only the shared fields and parses the reply as
		// RedPointBaseData.
		HashMap<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("applog", "https://api.rental.example/user/v2_1/comment/getTips  红点基础数据--"
				+ new Gson().toJson(params));

		super.request(1, "https://api.rental.example/user/v2_1/comment/getTips",
				getRSAParams(params), callback,
				new TypeToken<BaseEntity<RedPointBaseData>>() {
				}.getType());
	}

}
