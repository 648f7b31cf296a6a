/*
 * Builds and sends one server call per public method, all to endpoints on the same host, and
 * delivers each reply only through the caller's HttpCallback, since every method returns void.
 * Each method follows the same steps: fill a new HashMap<String, String> with its own keys, call
 * addGeneralParams on that map, log the URL and the map as JSON under the tag "HttpLog", then pass
 * the URL, getRSAParams(params), the callback and a Gson TypeToken to BasicService.request. The
 * TypeToken always wraps the callback's type argument in BaseEntity, so the shape requested for
 * parsing matches what the callback receives. Apart from the inherited service, the only outside
 * state read is the static Constant.currentCity in getHuoDongList.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.util.Log;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.entity.dingdan.DuanzuSaomaKaipiaoDetail;
import cn.tellefen.app.entity.dingdan.GoodsOrderDetail;
import cn.tellefen.app.entity.dingdan.SaoMaItem;
import cn.tellefen.app.entity.dingdan.XuZuDanItem;
import cn.tellefen.app.entity.main.HuXingItem;
import cn.tellefen.app.entity.main.JiFenItem;
import cn.tellefen.app.entity.main.MessageItem;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.entity.mall.GoodsNewMD;
import cn.tellefen.app.entity.mall.GoodsNewMenu;
import cn.tellefen.app.entity.mendian.FangXingDetail;
import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.mendian.MenDianGuanJiaItem;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.entity.quanzi.QuanziHuati;
import cn.tellefen.app.entity.quanzi.QuanziHuatiDetail;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.entity.quanzi.QuanziTimeDetail;
import cn.tellefen.app.entity.quanzi.QuanziXianZhi;
import cn.tellefen.app.entity.quanzi.QuanziXianZhiDetail;
import cn.tellefen.app.entity.service.ChangDi;
import cn.tellefen.app.entity.service.ChangDiDetail;
import cn.tellefen.app.entity.service.GonggaoItem;
import cn.tellefen.app.entity.service.ShangPu;
import cn.tellefen.app.entity.service.ShangPuDetail;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomItem;
import cn.tellefen.app.entity.tejiaroom.WeiZhiItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields of its own, and every method builds a fresh map, so calls share no parameter
 * state and can be made in any order. The one exception is getHuoDongList, which needs
 * Constant.currentCity to be set first.
 */
public class OthersService extends BasicService {

	/**
	 * Passes the context straight to BasicService; this class stores nothing else at construction.
	 */
	public OthersService(Context appContext) {
		super(appContext);
	}

	/**
	 * type_id, page and page_size go out as decimal strings, so 3, 1 and 20 become "3", "1" and
	 * "20". addGeneralParams runs before both the log call and getRSAParams, so anything it puts
	 * into the map shows in the log and goes into the request. The log shows the map before
	 * getRSAParams is applied to it.
	 */
	public void getNewsList(int type_id, int page, int page_size,
			HttpCallback<ListBean<NewsStory>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type_id", String.valueOf(type_id));
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/media_report/getList" + "  获取新闻列表参数--"
				+ new Gson().toJson(params));
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseEntity<ListBean<NewsStory>> at runtime, which Gson needs because of erasure. Keep
		// its inner type equal to the callback's type argument when changing either one; every
		// method here pairs them this way.
		super.request(1, "https://api.rental.example/user/v2/media_report/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<NewsStory>>>() {
				}.getType());
	}

	/**
	 * Sends only paging keys, with no filter, so which messages come back is decided by the
	 * general parameters and the server.
	 */
	public void getMessageList(int page, int page_size,
			HttpCallback<ListBean<MessageItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/message/getList" + "  获取消息列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/message/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<MessageItem>>>() {
				}.getType());
	}

	/**
	 * The three ids are put exactly as given, with no null or empty check. HashMap accepts null
	 * values, so a null id stays in the map through addGeneralParams and getRSAParams.
	 */
	public void getHuXingList(String city_id, String area_id,
			String region_id, int page, int page_size,
			HttpCallback<ListBean<HuXingItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("region_id", region_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		
		// city_id:  城市ID
		//    area_id:   区域ID
		//    region_id:  地块ID
		
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/RoomType/getList" + "  房型列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/RoomType/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<HuXingItem>>>() {
				}.getType());
	}
	

	/**
	 * Sends the same city, area, region and paging keys as getHuXingList but to the ProjectPublic
	 * path, and parses the reply as ListBean<ChangDi>.
	 */
	public void getChangDiList(String city_id, String area_id,
			String region_id, int page, int page_size,
			HttpCallback<ListBean<ChangDi>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("region_id", region_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		// city_id:  城市ID
		//    area_id:   区域ID
		//    region_id:  地块ID
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/ProjectPublic/getList" + "  共享场地参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/ProjectPublic/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<ChangDi>>>() {
				}.getType());
	}
	
	/**
	 * The int id is sent under the generic key "id", so it can never be null here, unlike the
	 * String ids elsewhere.
	 */
	public void getChangDiDetail(int changdi_id,
			HttpCallback<ChangDiDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(changdi_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/ProjectPublic/getDetail" + "  获取场地详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/ProjectPublic/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ChangDiDetail>>() {
				}.getType());
	}
	
	/**
	 * Renames caller values for the server: changdi_id goes out as public_id and date as
	 * look_time. date is sent exactly as given, with no formatting or check, so the caller must
	 * supply the format the server expects. name, mobile and remark are also unchecked and may be
	 * null.
	 */
	public void yuyueChangDi(int project_id,int changdi_id,String name,String mobile, String date, String remark,HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("project_id", String.valueOf(project_id));
		params.put("public_id", String.valueOf(changdi_id));
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("look_time", date);
		params.put("remark", remark);
		// apply_from is a fixed value that no caller can change; every booking made through this
		// method carries "23".
		params.put("apply_from", String.valueOf(23));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/ProjectPublic/saveApply" + "  场地预约参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/ProjectPublic/saveApply", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	
	/**
	 * Sends city_id and area_id as given, and adds a name filter only when there is search text,
	 * followed by the paging keys.
	 */
	public void getMenDianList(String city_id,String area_id,String seachTxt,int page, int page_size,
			HttpCallback<ListBean<MenDianItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		// The name key is added only when ZUtil.isNullOrEmpty(seachTxt) is false. With "abc" the
		// map gains name=abc; otherwise the key is left out entirely rather than sent blank.
		if(!ZUtil.isNullOrEmpty(seachTxt)){
			params.put("name", seachTxt);
		}
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/project/getList" + "  获取门店列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/project/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<MenDianItem>>>() {
				}.getType());
	}
	
	/**
	 * The String id is sent as given under "id". Compare getChangDiDetail, which takes an int.
	 */
	public void getMendianDetail(String id,
			HttpCallback<MenDianDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/project/getDetail" + "  获取门店详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/project/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<MenDianDetail>>() {
				}.getType());
	}
	
	/**
	 * The reply is parsed as a bare List rather than a ListBean, and no page or page_size is sent,
	 * so the whole manager list for the store id arrives in one response.
	 */
	public void getMendianGuanJiaList(String id,
			HttpCallback<List<MenDianGuanJiaItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/project/getManagers" + "  获取门店管家参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/project/getManagers", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<List<MenDianGuanJiaItem>>>() {
				}.getType());
	}
	
	/**
	 * Sends only the id, to the RoomType detail path under project, and parses the reply into
	 * FangXingDetail.
	 */
	public void getRoomDetail(String id,
			HttpCallback<FangXingDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/project/getRoomTypeDetail" + "  获取房间详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/project/getRoomTypeDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<FangXingDetail>>() {
				}.getType());
	}
	
	/**
	 * relate_id and relate_table are forwarded verbatim, so the caller picks both the record and
	 * its table name. The reply is only an EntityString.
	 */
	public void getShareScore(String relate_id,String relate_table,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("relate_id", relate_id);
		params.put("relate_table", relate_table);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/share/getIntegral" + "  门店、房型分享奖积分 参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/share/getIntegral", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * status is sent as a decimal string next to the paging keys. The city is not a parameter and
	 * is taken from shared state instead.
	 */
	public void getHuoDongList(int status,int page, int page_size,
			HttpCallback<ListBean<QuanziActivity>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", String.valueOf(status));
		params.put("page", String.valueOf(page));
		// Reads the static Constant.currentCity on every call. If it is still null, this line
		// throws a NullPointerException before the map is logged or any request is made.
		params.put("city_id", Constant.currentCity.getId());
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/activitiesList" + "  圈子活动参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/activitiesList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziActivity>>>() {
				}.getType());
	}
	/**
	 * Shares the ListBean<QuanziActivity> reply type with getHuoDongList but sends neither status
	 * nor city_id, only paging.
	 */
	public void getMyHuoDongList(int page, int page_size,
			HttpCallback<ListBean<QuanziActivity>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/mySignUpList" + "  获取我的活动列表  "
				+ "参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/mySignUpList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziActivity>>>() {
				}.getType());
	}

	/**
	 * Sends the same paging-only map as getXianZhiHistoryList; only the path differs
	 * (secondhandList versus mySecondhandList).
	 */
	public void getXianZhiList(int page, int page_size,
			HttpCallback<ListBean<QuanziXianZhi>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/secondhandList" + "  闲置列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/secondhandList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziXianZhi>>>() {
				}.getType());
	}
	
	/**
	 * Same parameters and reply type as getXianZhiList, sent to the mySecondhandList path.
	 */
	public void getXianZhiHistoryList(int page, int page_size,
			HttpCallback<ListBean<QuanziXianZhi>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/mySecondhandList" + "  闲置历史列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/mySecondhandList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziXianZhi>>>() {
				}.getType());
	}
	
	/**
	 * Paging only; the reply is parsed as ListBean<QuanziHuati>.
	 */
	public void getHuaTiList(int page, int page_size,
			HttpCallback<ListBean<QuanziHuati>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/circleList" + "  话题列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/circleList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziHuati>>>() {
				}.getType());
	}
	
	/**
	 * The topic id goes out under "id" here, while addHuatiPinglun sends the same id under
	 * topic_id.
	 */
	public void getHuatiDetail(int huati_id,
			HttpCallback<QuanziHuatiDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(huati_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/circleDetail" + "  获取话题详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/circleDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<QuanziHuatiDetail>>() {
				}.getType());
	}
	
	/**
	 * content is sent as given, with no length, empty or null check. The reply carries only an
	 * EntityString.
	 */
	public void addHuatiPinglun(int huati_id,String content,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("topic_id", String.valueOf(huati_id));
		params.put("content", content);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/saveCircleComment" + "  添加话题评论参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/saveCircleComment", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * Paging-only request to timeList; getTimeHistoryList sends the identical map to myTimeList.
	 */
	public void getTimeList(int page, int page_size,
			HttpCallback<ListBean<QuanziTime>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/timeList" + "  时光列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/timeList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziTime>>>() {
				}.getType());
	}
	/**
	 * Same parameters and reply type as getTimeList; only the path differs.
	 */
	public void getTimeHistoryList(int page, int page_size,
			HttpCallback<ListBean<QuanziTime>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/myTimeList" + "  时光历史列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/myTimeList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<QuanziTime>>>() {
				}.getType());
	}
	
	/**
	 * Sends time_id under "id", whereas addTimePinglun and addTimeZan send it under time_id.
	 */
	public void getTimeDetail(int time_id,
			HttpCallback<QuanziTimeDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(time_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/timeDetail" + "  获取时光详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/timeDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<QuanziTimeDetail>>() {
				}.getType());
	}
	
	/**
	 * Posts a comment keyed by time_id, with content passed unchecked.
	 */
	public void addTimePinglun(int time_id,String content,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time_id", String.valueOf(time_id));
		params.put("content", content);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/saveTimeComment" + "  添加时光评论参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/saveTimeComment", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * time_id is the only parameter of its own; the request carries no flag for adding or
	 * removing.
	 */
	public void addTimeZan(int time_id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time_id", String.valueOf(time_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/setTimePraise" + "  添加时光点赞参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/setTimePraise", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * picture_ids is one String forwarded unchanged, so any joining of several ids has to happen
	 * in the caller.
	 */
	public void AddTime(String content,String picture_ids,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("picture_ids", picture_ids);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/saveTime" + "  添加时光参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/saveTime", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	
	/**
	 * Takes the id as a String and sends it under "id", without checking it.
	 */
	public void DeleteTime(String id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/deleteTime" + "  删除时光参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/deleteTime", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * goods_id goes out under "id" here but under goods_id in addXianZhiPinglun.
	 */
	public void getXianZhiDetail(int goods_id,
			HttpCallback<QuanziXianZhiDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(goods_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/secondHandDetail" + "  获取闲置详情参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/secondHandDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<QuanziXianZhiDetail>>() {
				}.getType());
	}
	
	/**
	 * Comment content is unchecked and keyed by goods_id.
	 */
	public void addXianZhiPinglun(int goods_id,String content,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_id", String.valueOf(goods_id));
		params.put("content", content);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/saveSecondHandComment" + "  添加闲置评论参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/saveSecondHandComment", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	/**
	 * price is sent as the caller's String, with no numeric parsing or range check. title,
	 * describe and picture_ids are also sent as given, nulls included.
	 */
	public void AddXianZhi(String title,String price,String describe,String picture_ids,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("price", price);
		params.put("describe", describe);
		params.put("picture_ids", picture_ids);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/saveSecondHand" + "  添加闲置参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/saveSecondHand", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	
	/**
	 * Same shape as DeleteTime, sent to the deleteSecondhand path.
	 */
	public void DeleteXianZhi(String id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/community/deleteSecondhand" + "  删除闲置参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/community/deleteSecondhand", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	
	/**
	 * Paging only; the reply is parsed as ListBean<GonggaoItem>.
	 */
	public void getGonggaoList(int page, int page_size,
			HttpCallback<ListBean<GonggaoItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/service/noticeList" + "  获取公告列表参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/service/noticeList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<GonggaoItem>>>() {
				}.getType());
	}
	
	
	/**
	 * Paging only, sent to goods/orderListNew; the reply is ListBean<SaoMaItem>.
	 */
	public void getSaoMaGouList(int page, int page_size,
			HttpCallback<ListBean<SaoMaItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/goods/orderListNew" + "  扫码购列表 参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/goods/orderListNew", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<SaoMaItem>>>() {
				}.getType());
	}
	
	/**
	 * The order id is sent as a String under "id"; the reply is GoodsOrderDetail.
	 */
	public void getGoodsOrderDetail(String id,
			HttpCallback<GoodsOrderDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/goods/orderDetail" + "  扫码购订单详情 参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/goods/orderDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<GoodsOrderDetail>>() {
				}.getType());
	}
	
	/**
	 * Both order_id and type are passed through as Strings; the caller decides the type value.
	 */
	public void getDuanzuSoamaKaipiaoDetail(String order_id,String type,
			HttpCallback<DuanzuSaomaKaipiaoDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		params.put("type", type);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/invoice/getInvoiceByOrder" + " 短租、扫码购 开票信息 中间页  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/invoice/getInvoiceByOrder", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<DuanzuSaomaKaipiaoDetail>>() {
				}.getType());
	}
	
	/**
	 * Although this fetches a detail, the reply is typed as EntityString, so the callback gets no
	 * structured order object.
	 */
	public void getDuanzuStatusDetail(String id,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/ShortSubOrder/getDetail" + " 短租状态详情 参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/ShortSubOrder/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}
	
	
	/**
	 * Paging only; the reply is ListBean<DuanZuItem>.
	 */
	public void getDuanZuList(int page, int page_size,
			HttpCallback<ListBean<DuanZuItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/ShortSubOrder/getList" + "  短租列表 参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/ShortSubOrder/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<DuanZuItem>>>() {
				}.getType());
	}
	/**
	 * The reply uses ListBean2 rather than ListBean, so the TypeToken and the callback must both
	 * name ListBean2 for the types to line up.
	 */
	public void getMyJiFenList(int page, int page_size,
			HttpCallback<ListBean2<JiFenItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/Integral/list" + "  我的积分列表  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/Integral/list", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean2<JiFenItem>>>() {
				}.getType());
	}
	/**
	 * The caller supplies city_id here, unlike getHuoDongList, which reads Constant.currentCity.
	 */
	public void getShangPuList(String city_id,int page, int page_size,
			HttpCallback<ListBean<ShangPu>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/shop/getList" + "  获取商铺列表  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/shop/getList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<ShangPu>>>() {
				}.getType());
	}
	
	/**
	 * The int shop id goes out under "id"; the reply is ShangPuDetail.
	 */
	public void getShangPuDetail(int shangpu_id,
			HttpCallback<ShangPuDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(shangpu_id));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/shop/getDetail" + "  获取商铺详情  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/shop/getDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ShangPuDetail>>() {
				}.getType());
	}
	
	/**
	 * The menu_id argument is sent under the key category_id, presumably taken from an entry
	 * returned by getMallGoodsMenuList.
	 */
	public void getMallGoodsList(String menu_id,int page, int page_size,
			HttpCallback<ListBean<GoodsNew>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category_id", menu_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/goods/goodsList" + "  居家好物列表  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/goods/goodsList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<GoodsNew>>>() {
				}.getType());
	}
	
	/**
	 * The map holds nothing but what addGeneralParams adds. The reply is a bare List with no
	 * paging.
	 */
	public void getMallGoodsMenuList(
			HttpCallback<List<GoodsNewMenu>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/goods/cateList" + "  居家好物 - menu  参数--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/goods/cateList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<List<GoodsNewMenu>>>() {
				}.getType());
	}
	/**
	 * Has no parameters of its own, like getMallGoodsMenuList, but parses a single GoodsNewMD
	 * object rather than a list.
	 */
	public void getChooseMenDian(
			HttpCallback<GoodsNewMD> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/goods/buyProject" + "  获取商品信息--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/goods/buyProject", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<GoodsNewMD>>() {
				}.getType());
	}

	/**
	 * Sends only the general parameters and receives a bare list of WeiZhiItem with no paging.
	 */
	public void getTeJiaRoomWeizhiData(
			HttpCallback<List<WeiZhiItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/room/getProject" + "  特价房间 - 位置信息--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/room/getProject", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<List<WeiZhiItem>>>() {
				}.getType());
	}
	
	/**
	 * Every filter is a String put into the map unconditionally, so null or empty filters are sent
	 * as they are instead of being left out. Several keys differ from the argument names: paixu
	 * becomes order, fengge becomes series, chaoxiang becomes orientation and tag_id becomes tag.
	 */
	public void getTeJiaRoomList(String city_id,String project_id,String fangxing_id,
			String house_type_id,String paixu, String price,String area,String fengge,String chaoxiang,String sign_month,String tag_id,String lat,String lng,int page, int page_size,
			HttpCallback<ListBean<TeJiaRoomItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city_id", city_id);
		params.put("project_id", project_id);
		params.put("house_type_id", house_type_id);
		params.put("order", paixu);
		params.put("price", price);
		params.put("area", area);
		params.put("series", fengge);
		params.put("orientation", chaoxiang);
		params.put("sign_month", sign_month);
		params.put("tag", tag_id);
		params.put("lat", lat);
		params.put("lng", lng);
		// fangxing_id goes out as room_type_id, separate from house_type_id above. All fifteen
		// String arguments share one type, so a swapped pair at a call site still compiles and
		// sends the values under the wrong keys.
		params.put("room_type_id", fangxing_id);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/room/roomList" + "  获取特价房间列表--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/room/roomList", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<TeJiaRoomItem>>>() {
				}.getType());
	}
	
	/**
	 * The room id is sent under "id"; the reply is TeJiaRoomDetail.
	 */
	public void getTeJiaRoomData(String room_id,
			HttpCallback<TeJiaRoomDetail> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", room_id);
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/room/roomDetail" + "  特价房间 - 详情--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/room/roomDetail", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<TeJiaRoomDetail>>() {
				}.getType());
	}
	
	/**
	 * Paging only, sent to the UserRenewalTips list path.
	 */
	public void getXuZuDanList(int page, int page_size,
			HttpCallback<ListBean<XuZuDanItem>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/UserRenewalTips/List" + "  获取续租单列表--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/UserRenewalTips/List", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<ListBean<XuZuDanItem>>>() {
				}.getType());
	}
	
	/**
	 * is_xu is sent as a decimal string of the caller's int, with no range check here. Together
	 * with the renewal-record id, it is the whole request.
	 */
	public void doXuZuDan(String xuzudan_id,int is_xu,
			HttpCallback<EntityString> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", xuzudan_id);
		params.put("is_xu", String.valueOf(is_xu));
		addGeneralParams(params);
		Log.i("HttpLog", "https://api.rental.example/user/v2/UserRenewalTips/renewal" + "  续租单 -  续租  不续租--"
				+ new Gson().toJson(params));
		super.request(1, "https://api.rental.example/user/v2/UserRenewalTips/renewal", getRSAParams(params),
				callback,
				new TypeToken<BaseEntity<EntityString>>() {
				}.getType());
	}


}
