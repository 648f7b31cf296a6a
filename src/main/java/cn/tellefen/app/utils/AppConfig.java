/*
 * Wraps the app's private SharedPreferences file as a process-wide singleton and resolves the
 * server base URL used to rewrite request and image addresses. getServerUrl prefers the stored
 * value and falls back to the JVM system property of the same name. serverUrl keeps a URL's path,
 * query and fragment and replaces everything before them with that base. serverUrl is static, so
 * it can run before getInstance, and it creates the instance from Constant.mApp when possible.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（SharedPreferences）
 * <p>
 * server_url：设置后，请求层把每个地址的 scheme+host(+port) 换成它（见 {@link #serverUrl(String)}）；
 * 未设置时读取 Java 系统属性 server_url；都没有时地址不变。
 */
public class AppConfig {

	private static final String PREFS_NAME = "app_config";

	/** 服务器地址设置项，如 http://127.0.0.1:8080 */
	public static final String SERVER_URL = "server_url";

	private static AppConfig instance;

	private SharedPreferences sp;

	/**
	 * Uses the application context so the singleton does not hold the context passed in.
	 */
	private AppConfig(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		// commit writes synchronously and returns only after the value is stored.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 服务器地址：设置项 server_url，未设置时为系统属性 server_url，都没有时为空串
	 */
	public String getServerUrl() {
		String url = sp.getString(SERVER_URL, "");
		if (ZUtil.isNullOrEmpty(url)) {
			url = System.getProperty(SERVER_URL, "");
		}
		return url == null ? "" : url.trim();
	}

	/**
	 * 把 url 的 scheme+host(+port) 换成 server_url；server_url 未设置或 url 不是 http(s) 地址时原样返回。
	 * 例：server_url 为 http://127.0.0.1:8080 时，https://api.app.example/user/login?a=1
	 * 变为 http://127.0.0.1:8080/user/login?a=1
	 */
	public static String serverUrl(String url) {
		String server;
		// Falls back to the system property only when no instance exists and Constant.mApp is
		// still null.
		AppConfig config = instance;
		if (config == null && Constant.mApp != null) {
			config = getInstance(Constant.mApp);
		}
		if (config != null) {
			server = config.getServerUrl();
		} else {
			server = System.getProperty(SERVER_URL, "");
		}
		// An empty server or a null url returns the url unchanged.
		if (ZUtil.isNullOrEmpty(server) || url == null) {
			return url;
		}
		String lower = url.toLowerCase();
		// The check is case-insensitive; relative paths and other schemes are returned untouched.
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int hostEnd = url.length();
		for (int i = hostStart; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				hostEnd = i;
				break;
			}
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(hostEnd);
	}
}
