/*
 * Sets up process-wide state when the application starts. It records the version name, publishes
 * itself statically, restores the current city from shared preferences, and initialises ZUtil and
 * the WeChat, Umeng and share-platform SDKs. It then installs itself as the default
 * uncaught-exception handler, which relaunches SplashActivity and kills the process. The managers
 * and config are created lazily on their first getter call and cached for the life of the process.
 */
package cn.tellefen.app.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.multidex.MultiDex;

import cn.tellefen.app.activity.SplashActivity;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.manager.LocationManager;
import cn.tellefen.app.manager.LoginManager;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.utils.AppConfig;
import cn.tellefen.app.utils.AppUtils;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.UMengPushUtil;
import cn.tellefen.app.utils.ZUtil;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

	public static Application instance;
	private PushAgent mPushAgent;
	
	private LocationManager locationManager;
	private PublicDataManager publicDataManager;
	private LoginManager loginManager;
	private AppConfig appConfig;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initConstant();
		instance = this;
		Constant.mApp=this;
		// Restores the last chosen city; each key falls back to a built-in default when it is
		// absent.
		SharedPreferences city_item = getSharedPreferences("city_item", Context.MODE_PRIVATE);
		String city_id = city_item.getString("city_id", "320100").toString();
		String city_fname = city_item.getString("city_fname", "南京市").toString();
		String city_name =city_item.getString("city_name", "南京").toString();
		String city_loc = city_item.getString("city_loc", "32.05838,118.79647").toString();
		String city_pinyin = city_item.getString("city_pinyin", "nanjing").toString();
		// The city_id default is non-empty, so the else branch runs only when an empty id was
		// stored, and it rebuilds the same built-in city.
		if(!ZUtil.isNullOrEmpty(city_id)){
			CityItem cityItem=new CityItem(city_id,city_name,city_fname,city_loc,city_pinyin,"");
			Constant.currentCity=cityItem;
		}else {
			CityItem cityItem=new CityItem("320100","南京","南京市","32.05838,118.79647","nanjing","");
			Constant.currentCity=cityItem;
		}
		// Must run after Constant.mApp is assigned above, because that field is what it receives.
		ZUtil.init(Constant.mApp);
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		UMengPushUtil.preInit(this);
		//开启自动统计模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 各平台的配置
    	PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");
    	PlatformConfig.setSinaWeibo("WEIBO_APP_KEY_PLACEHOLDER", "WEIBO_APP_SECRET_PLACEHOLDER", "http://sns.whalecloud.com");
        // Installed last, so an exception thrown earlier in onCreate does not reach
        // uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can be
		// loaded when onCreate runs.
		MultiDex.install(this);
	}

	private void initConstant() {
		Constant.VERSION=AppUtils.getVersionName(this);
	}

	/**
	 * Only creates the location manager if it does not exist yet; the returned instance is
	 * discarded.
	 */
	public void initLoc() {
		getLocationManager();
	}
	

	/**
	 * This getter and those below build their object on the first call and return the same
	 * instance afterwards.
	 */
	public PushAgent getPushAgent() {
		if (mPushAgent==null) {
			mPushAgent=PushAgent.getInstance(this);
		}
		return mPushAgent;
	}

	public LocationManager getLocationManager() {
		if (locationManager==null) {
			locationManager=new LocationManager(this);
		}
		return locationManager;
	}

	public PublicDataManager getPublicDataManager() {
		if (publicDataManager==null) {
			publicDataManager=new PublicDataManager(this);
		}
		return publicDataManager;
	}

	public LoginManager getLoginManager() {
		if (loginManager==null) {
			loginManager=new LoginManager(this);
		}
		return loginManager;
	}

	public AppConfig getConfig() {
		if (appConfig==null) {
			appConfig=AppConfig.getInstance(this);
		}
		return appConfig;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 报错重启
		ex.printStackTrace();
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
