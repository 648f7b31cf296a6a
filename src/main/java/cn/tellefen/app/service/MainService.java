/*
 * Exposes the app's version check, city list, shared option data, advertisement and page-data
 * endpoints as asynchronous calls. Every method follows the same path: fill a string map with
 * endpoint keys, append the general parameters, log the map as JSON, then pass it through
 * getRSAParams to the inherited request. The request also gets the callback and a Gson type for
 * BaseEntity wrapping the result. The class keeps no state of its own, so its methods can be
 * called in any order.
 */
package cn.tellefen.app.service;

import android.content.Context;
import android.util.Log;

import cn.tellefen.app.entity.ADItem;
import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.entity.DialogAdData;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.SplashAD;
import cn.tellefen.app.entity.VersionNew;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.main.MainData;
import cn.tellefen.app.entity.quanzi.QuanziData;
import cn.tellefen.app.entity.service.ServiceData;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.utils.ZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 描述： 版本、城市、公共数据、广告及各页数据的业务请求处理
 *
 */

public class MainService extends BasicService {

    public MainService(Context context) {
        super(context);
    }


    public void getVersionNew(HttpCallback<VersionNew> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Added after any endpoint keys, so the logged JSON shows the same map that getRSAParams
        // receives. Here the map holds nothing else.
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/index/checkVersion" + "  获取新版本信息参数--" + new Gson().toJson(params));
        // The anonymous TypeToken subclass keeps the generic BaseEntity<VersionNew> type that
        // erasure would drop, so Gson can build the nested result.
        super.request(1, "https://api.app.example/user/v2/index/checkVersion", getRSAParams(params),
                callback, new TypeToken<BaseEntity<VersionNew>>() {
                }.getType());
    }


    public void getPublicCity(String parent_id, HttpCallback<ListBean<CityItem>> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        // A non-empty parent_id sends parent_id with is_city 0. A null or empty one sends
        // has_project 1 instead, so the two filters never go together.
        if (!ZUtil.isNullOrEmpty(parent_id)) {
            params.put("parent_id", parent_id);
            params.put("is_city", "0");
        }else{
        	params.put("has_project", "1");
        }
        
        // Only the first page of up to 1000 entries is requested and no later page is fetched, so
        // a longer list arrives cut to 1000.
        params.put("page", "1");
        params.put("page_size", "1000");
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/city/getList" + "  获取城市列表参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/city/getList", getRSAParams(params),
                callback, new TypeToken<BaseEntity<ListBean<CityItem>>>() {
                }.getType());
    }

    public void getPublicData(HttpCallback<PublicData> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/cate_option/index" + "  获取公共数据参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/cate_option/index", getRSAParams(params),
                callback, new TypeToken<BaseEntity<PublicData>>() {
                }.getType());
    }

    /**
     * No endpoint keys are added; the splash request carries only the general parameters.
     */
    public void getSplashAD(HttpCallback<SplashAD> callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/index/openAd" + "  splash广告参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/index/openAd", this.getRSAParams(params),
                callback, new TypeToken<BaseEntity<SplashAD>>() {
                }.getType());
    }

    public void getDialogAD(String city_id, HttpCallback<DialogAdData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // city_id is put as given, even when null or empty, unlike parent_id in getPublicCity.
        params.put("city_id", city_id);
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/index/tanAd" + "  弹屏广告参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/index/tanAd", this.getRSAParams(params),
                callback, new TypeToken<BaseEntity<DialogAdData>>() {
                }.getType());
    }
    
    /**
     * The result type is a plain list of ADItem inside BaseEntity rather than a dedicated wrapper
     * entity.
     */
    public void getMyPageAd(String city_id, HttpCallback<List<ADItem>> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/index/myAd" + "  我的页 广告参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/index/myAd", this.getRSAParams(params),
                callback, new TypeToken<BaseEntity<List<ADItem>>>() {
                }.getType());
    }

    public void getMainData(String city_id, HttpCallback<MainData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/index/index" + "  获取首页数据参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/index/index", getRSAParams(params),
                callback, new TypeToken<BaseEntity<MainData>>() {
                }.getType());
    }

    /**
     * Sends the same city_id-only map as getMainData, but to the community endpoint, parsed as
     * QuanziData.
     */
    public void getQuanziData(String city_id, HttpCallback<QuanziData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city_id", city_id);
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2/community/index" + "  圈子页数据参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2/community/index", getRSAParams(params),
                callback, new TypeToken<BaseEntity<QuanziData>>() {
                }.getType());
    }
    
    /**
     * Unlike the other endpoints, this one is under v2_1 and takes no city_id, so only the general
     * parameters are sent.
     */
    public void getServiceData(HttpCallback<ServiceData> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        this.addGeneralParams(params);
        Log.i("xliang", "https://api.app.example/user/v2_1/service/index" + "  服务页数据参数--" + new Gson().toJson(params));
        super.request(1, "https://api.app.example/user/v2_1/service/index", getRSAParams(params),
                callback, new TypeToken<BaseEntity<ServiceData>>() {
                }.getType());
    }
}
