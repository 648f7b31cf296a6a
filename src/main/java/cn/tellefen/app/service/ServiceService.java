/*
 * Builds and sends the app's service-area requests: repair and complaint submission and history,
 * service team list, detail and rating, manager, Wi-Fi, door lock and electricity meter info,
 * wallet, cleaning cards, and electricity and hot-water prepayment lists. Every public method
 * takes the same path. It fills a fresh HashMap with string parameters and passes it to
 * addGeneralParams. It then logs the endpoint and parameters as JSON under the tag "xliang" and
 * calls the inherited request with the endpoint, getRSAParams of the map, the caller's callback
 * and a Gson TypeToken for the reply. The class declares no fields, so calls share no state here
 * and can run in any order.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.util.Log;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.service.BaoJieCardMyItem;
import cn.tellefen.app.entity.service.BaoJieDianItem;
import cn.tellefen.app.entity.service.BaoJieHistoryItem;
import cn.tellefen.app.entity.service.FixOrTousuDetail;
import cn.tellefen.app.entity.service.FixOrTousuItem;
import cn.tellefen.app.entity.service.InfoDianbiao;
import cn.tellefen.app.entity.service.InfoGuanjia;
import cn.tellefen.app.entity.service.InfoRoomLock;
import cn.tellefen.app.entity.service.InfoWallet;
import cn.tellefen.app.entity.service.InfoWifi;
import cn.tellefen.app.entity.service.TeamItem;
import cn.tellefen.app.entity.service.YuJiaoDianFei;
import cn.tellefen.app.entity.service.YuJiaoReShuiFei;
import cn.tellefen.app.http.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class ServiceService extends BasicService {
    /**
     * The context goes straight to BasicService; this class keeps nothing of its own.
     */
    public ServiceService(Context context) {
        super(context);
    }

    /**
     * 添加报修
     * @param describe 描述
     */
    public void AddRepair(String type, String hetong_id, String describe , String picture_ids, HttpCallback<cn.tellefen.app.entity.EntityString> httpCallback) {
        // The contract id arrives as hetong_id but is sent under the key "order_id". picture_ids
        // is a single string, so any joining of several ids must be done by the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("order_id", hetong_id);
        params.put("describe", describe);
        // The fixed channel_id "0" here and "1" in AddTousu is, apart from the endpoint, the only
        // difference between the two submissions; keep the pair in step if either changes.
        params.put("channel_id", "0");
        params.put("picture_ids", picture_ids);
        // addGeneralParams runs after this method's own keys are set and before logging, so both
        // the logged JSON and the map given to getRSAParams include whatever it adds.
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/saveRepair  添加报修参数--"+new Gson().toJson(params));
        // The anonymous TypeToken subclass keeps the full generic type BaseEntity<EntityString> at
        // runtime, which a plain class literal would lose to erasure. Its inner type matches the
        // callback's type argument, as in every method here, so the two must change together.
        request(1, "https://api.apartment.example/user/v2/after_sale/saveRepair", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }
    /**
     * Works like AddRepair but targets saveComplaint with channel_id "1"; hetong_id is again sent
     * as "order_id".
     */
    public void AddTousu(String type, String hetong_id, String describe , String picture_ids, HttpCallback<cn.tellefen.app.entity.EntityString> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("order_id", hetong_id);
        params.put("describe", describe);
        params.put("channel_id", "1");
        params.put("picture_ids", picture_ids);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/saveComplaint  添加投诉参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/saveComplaint", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    /**
     * Page and page size are ints turned into strings, so page 2 with pageSize 20 sends "page":"2"
     * and "page_size":"20". No range check is made, so zero or negative values go to the server as
     * is.
     */
    public void getBaoxiuHistory(int page , int pageSize , HttpCallback<ListBean<FixOrTousuItem>> httpCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/getRepairList  获取报修列表参数--"+new Gson().toJson(params));
        // The reply is read as a paged ListBean of FixOrTousuItem, the same shape getTousuHistory
        // uses, so one item type serves both lists.
        request(1, "https://api.apartment.example/user/v2/after_sale/getRepairList", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<ListBean<FixOrTousuItem>>>() {}.getType());
    }
    /**
     * Differs from getBaoxiuHistory only in endpoint and log label; parameters and reply type are
     * identical.
     */
    public void getTousuHistory(int page , int pageSize , HttpCallback<ListBean<FixOrTousuItem>> httpCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/getComplaintList  获取报修历史列表参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/getComplaintList", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<ListBean<FixOrTousuItem>>>() {}.getType());
    }

    /**
     * 获取报修详情
     */
    public void getFixDetail(String id, HttpCallback<FixOrTousuDetail> httpCallback) {
        // The id string is sent unchanged; a null id is accepted by the HashMap, since HashMap
        // permits null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/getRepairDetail  获取报修详情参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/getRepairDetail", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<FixOrTousuDetail>>() {
        }.getType());
    }

    /**
     * 服务团队列表
     */
    public void getTeamList(HttpCallback<List<TeamItem>> httpCallback) {
        // With no method-specific keys, the request carries only what addGeneralParams adds. The
        // reply is a bare List of TeamItem rather than a paged wrapper.
        HashMap<String, String> params = new HashMap<>();
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/groupList  服务团队列表参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/groupList", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<List<TeamItem>>>() {
        }.getType());
    }

    /**
     * 服务团队详情
     */
    public void getTeamInfo(int duty_id , HttpCallback<TeamItem> httpCallback) {
        // duty_id is an int converted with String.valueOf. The detail reply reuses TeamItem, the
        // item type of getTeamList.
        HashMap<String, String> params = new HashMap<>();
        params.put("duty_id", String.valueOf(duty_id));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/groupinfo  服务团队详情参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/groupinfo", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<TeamItem>>() {
        }.getType());
    }
    /**
     * content is free text and type is an int sent as its decimal string, so type 1 becomes "1".
     * The reply is only an EntityString.
     */
    public void addTeamPingjia(int duty_id , String content , int type , HttpCallback<EntityString> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("duty_id", String.valueOf(duty_id));
        params.put("content",content);
        params.put("type",String.valueOf(type));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/saveAppraise  添加服务团队评价参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/saveAppraise", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }
    /**
     * 获取投诉详情
     */
    public void getTousuDetail(String id, HttpCallback<FixOrTousuDetail> httpCallback) {
        // Mirrors getFixDetail with the complaint detail endpoint; both return FixOrTousuDetail.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/after_sale/getComplaintDetail  获取投诉详情参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/after_sale/getComplaintDetail", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<FixOrTousuDetail>>() {
        }.getType());
    }

    /**
     * 我的管家信息
     */
    public void getGuanjiaInfo(String id , HttpCallback<InfoGuanjia> httpCallback) {
        // id is the only key of its own here. getWifiInfo has the same shape and differs only in
        // endpoint and reply type.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/order/myManager  我的管家信息参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/order/myManager", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<InfoGuanjia>>() {
        }.getType());
    }
    /**
     * 我的Wifi信息
     */
    public void getWifiInfo(String id , HttpCallback<InfoWifi> httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/order/myWifi  我的wifi参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/order/myWifi", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<InfoWifi>>() {
        }.getType());
    }

    /**
     * 智能门锁
     */
    public void getRoomLockInfo(String id , String verify_code,HttpCallback<InfoRoomLock> httpCallback){
        // Door-lock info needs verify_code in addition to id.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("verify_code", verify_code);
        addGeneralParams(params);
        // the verification code is kept out of the log
        HashMap<String, String> logParams = new HashMap<>(params);
        // The removal acts on the copy made just above, so params still carries verify_code into
        // getRSAParams and request. Removing it from params instead would drop it from the request
        // itself.
        logParams.remove("verify_code");
        Log.i("xliang", "https://api.apartment.example/user/v2/order/myDoorlock  智能门锁参数--"+new Gson().toJson(logParams));
        request(1, "https://api.apartment.example/user/v2/order/myDoorlock", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<InfoRoomLock>>() {
        }.getType());
    }

    /**
     * 电表信息
     */
    public void getDianbiaoInfo(String id , int page , int page_size, HttpCallback<InfoDianbiao> httpCallback){
        // Unlike the other order info calls, meter info is paged, with page and page_size
        // converted from int.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/order/myElecmeter  电表详情参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/order/myElecmeter", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<InfoDianbiao>>() {
        }.getType());
    }

    /**
     * 设置电表阀值
     */
    public void setDianbiaoFazhi(String id , String number ,HttpCallback<EntityString> httpCallback){
        // number is taken as a String and forwarded without parsing, so any format check on the
        // threshold value is left to the caller or the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("number", number);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/order/setElecThreshold  设置电表阀值参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/order/setElecThreshold", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    /**
     * 获取钱包信息
     */
    public void getWalletInfo(HttpCallback<InfoWallet> httpCallback){
        // The wallet call and the three cleaning-card list calls send only the general params;
        // they differ in endpoint and reply type.
        HashMap<String, String> params = new HashMap<>();
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/account/getAccount  我的钱包参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/account/getAccount", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<InfoWallet>>() {
        }.getType());
    }

    /**
     * 获取保洁卡列表
     */
    public void getBaoJieKaList(HttpCallback<List<BaoJieDianItem>> httpCallback){
        HashMap<String, String> params = new HashMap<>();
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/clean_card/getList  保洁卡列表--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/clean_card/getList", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<List<BaoJieDianItem>>>() {
        }.getType());
    }

    /**
     * 获取我的保洁卡列表
     */
    public void getMyBaoJieKaList(HttpCallback<List<BaoJieCardMyItem>> httpCallback){
        HashMap<String, String> params = new HashMap<>();
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/clean_card/myCleanOrder  我的保洁卡列表--"+new Gson().toJson(params));
        // The cleaning-card lists return bare Lists, not the paged ListBean used by the after-sale
        // history calls.
        request(1, "https://api.apartment.example/user/v2/clean_card/myCleanOrder", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<List<BaoJieCardMyItem>>>() {
        }.getType());
    }

    /**
     * 我的保洁卡购买历史列表
     */
    public void getMyBaoJieKaHistoryList(HttpCallback<List<BaoJieHistoryItem>> httpCallback){
        HashMap<String, String> params = new HashMap<>();
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/clean_card/getBuyRecord  我的保洁卡购买列表--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/clean_card/getBuyRecord", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<List<BaoJieHistoryItem>>>() {
        }.getType());
    }

    /**
     * 使用保洁卡
     * @param plan_date 服务预约时间
     * @param comments 备注
     */
    public void doUseBaoJieCard(String id , String plan_date , String comments , HttpCallback<EntityString> httpCallback){
        // plan_date and comments are sent as the given strings; no date format is checked or
        // converted here.
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("plan_date",plan_date);
        params.put("comments",comments);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/clean_card/useCleanCard  使用保洁卡--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/clean_card/useCleanCard", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    /**
     * 获取保洁卡订单
     * @param card_id 卡片ID
     * @param order_id 合同ID
     * @param nums 购买数量
     */
    public void getBaoJieCardOrder(String card_id , String order_id , String nums , HttpCallback<EntityString> httpCallback){
        // nums is a String, unlike the int paging values elsewhere, so the caller supplies the
        // count already formatted, for example "3". The reply is an EntityString rather than a
        // typed order object.
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id",card_id);
        params.put("order_id",order_id);
        params.put("nums",nums);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example/user/v2/clean_card/createOrder  获取保洁卡订单--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example/user/v2/clean_card/createOrder", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<EntityString>>() {
        }.getType());
    }

    /**
     * 电费预缴列表
     */
    public void getDianFeiYuJiaoList(String id,int page , int page_size, HttpCallback<ListBean2<YuJiaoDianFei>> httpCallback){
        // Paged like getDianbiaoInfo, but the reply uses ListBean2 instead of ListBean, so this
        // list's paging wrapper differs from the after-sale lists.
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(page_size));
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example//user/v2/Prepayment/preElectric "+"电费预缴  参数--"+new Gson().toJson(params));
        // The endpoint string appears both in the log line above and in this request; change both
        // together.
        request(1, "https://api.apartment.example//user/v2/Prepayment/preElectric", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<ListBean2<YuJiaoDianFei>>>() {
        }.getType());
    }
    /**
     * 热水费预缴列表
     */
    public void getReShuiFeiuYuJiaoList(String id, HttpCallback<List<YuJiaoReShuiFei>> httpCallback){
        // Hot-water prepayment takes only id and is not paged; the reply is a bare List of
        // YuJiaoReShuiFei.
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        addGeneralParams(params);
        Log.i("xliang", "https://api.apartment.example//user/v2/Prepayment/preHotWater "+"热水费预缴  参数--"+new Gson().toJson(params));
        request(1, "https://api.apartment.example//user/v2/Prepayment/preHotWater", getRSAParams(params), httpCallback, new TypeToken<BaseEntity<List<YuJiaoReShuiFei>>>() {
        }.getType());
    }


}
