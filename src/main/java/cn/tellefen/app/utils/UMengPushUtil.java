/*
 * Sets up Umeng push in two steps and manages user aliases. preInit registers only the app key and
 * channel, and init comes later: it completes the SDK setup with the device type and message
 * secret, then registers the device, logging the device token or the failure. addAlias and
 * removeAlias go through the PushAgent of Constant.mApp, so they do nothing until that is set, and
 * they also do nothing for a blank alias.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 友盟推送：预初始化、初始化注册、别名绑定与解绑
 */
public class UMengPushUtil {

	private static final String TAG = "UMengPush";
	private static final String APP_KEY = "UMENG_APP_KEY_PLACEHOLDER";
	private static final String MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";
	private static final String CHANNEL = "Umeng";

	/**
	 * 应用启动时预初始化（不采集设备信息）
	 */
	public static void preInit(Context context) {
		UMConfigure.preInit(context, APP_KEY, CHANNEL);
	}

	/**
	 * 用户同意协议后初始化并注册推送
	 */
	public static void init(Context context) {
		UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
		PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				Log.i(TAG, "register success, deviceToken: " + deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e(TAG, "register failure: " + s + " " + s1);
			}
		});
	}

	/**
	 * 绑定别名（如手机号，类型 "MOBILE"），便于按用户推送
	 */
	public static void addAlias(String alias, String type) {
		// Blank means null or whitespace only per ZUtil.isNullOrEmpty; unlike StringHelper, the
		// text "null" is sent on as an alias.
		if (Constant.mApp == null || ZUtil.isNullOrEmpty(alias)) {
			return;
		}
		// The outcome only reaches the log, so callers get no success or failure signal.
		PushAgent.getInstance(Constant.mApp).addAlias(alias, type, new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean isSuccess, String message) {
				Log.i(TAG, "addAlias " + isSuccess + ": " + message);
			}
		});
	}

	/**
	 * 解绑别名（退出登录时）
	 */
	public static void removeAlias(String alias, String type) {
		if (Constant.mApp == null || ZUtil.isNullOrEmpty(alias)) {
			return;
		}
		PushAgent.getInstance(Constant.mApp).deleteAlias(alias, type, new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean isSuccess, String message) {
				Log.i(TAG, "deleteAlias " + isSuccess + ": " + message);
			}
		});
	}
}
