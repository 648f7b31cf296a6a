/*
 * Builds and sends the app's form requests through one shared Volley queue and turns each JSON
 * reply into callback calls. Subclasses fill a parameter map and call addGeneralParams to add
 * token, os and version. They wrap the map with getRSAParams into signed data, sign and timestamp
 * fields, then pass it to request together with a Gson Type for BaseEntity of the expected
 * payload. request checks the context and connectivity, rewrites the URL through
 * AppConfig.serverUrl, and on reply calls success with reqdata when code is 1 or error otherwise.
 * The String overload parses reqdata as a raw JsonElement and hands it back as text.
 */
package cn.tellefen.app.service;

import android.content.Context;

import cn.tellefen.app.entity.BaseEntity;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.http.HttpError;
import cn.tellefen.app.utils.AppConfig;
import cn.tellefen.app.utils.Base64Util;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DateSerializer;
import cn.tellefen.app.utils.GsonHelper;
import cn.tellefen.app.utils.Loger;
import cn.tellefen.app.utils.NetworkUtil;
import cn.tellefen.app.utils.RSASignature;
import cn.tellefen.app.utils.ZUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有业务请求的基类：公共参数、RSA签名及请求发送与解析
 */
public class BasicService {

	/**
	 * Shared by every instance and created lazily in getQueue from the application context, so the
	 * queue keeps no reference to the caller's Activity.
	 */
	private static RequestQueue mQueue;

	protected Context mContext;

	public BasicService(Context context) {
		mContext = context;
	}

	/**
	 * Synchronized so two threads asking at the same time still create only one queue.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}

	/**
	 * 公共参数：token、os、version
	 */
	protected void addGeneralParams(Map<String, String> params) {
		// The token is added only when one is present; os and version are always sent.
		if (!ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			params.put("token", Constant.getUserToken());
		}
		params.put("os", "android");
		params.put("version", Constant.VERSION);
	}

	/**
	 * 加密参数：data = Base64(JSON)，sign = RSA("data=...&timestamp=...")，timestamp
	 */
	protected Map<String, String> getRSAParams(Map<String, String> params) {
		// The whole map is serialized to JSON and Base64-encoded, so the server receives only
		// these three fields. The signed text is exactly "data=<base64>&timestamp=<seconds>".
		// RSASignature.sign returns null on any failure, and the sign entry then holds null.
		String data = Base64Util.encode(new Gson().toJson(params));
		String timestamp = new DateSerializer().getUnixTime();
		Map<String, String> rsaParams = new HashMap<String, String>();
		rsaParams.put("data", data);
		rsaParams.put("sign", RSASignature.sign("data=" + data + "&timestamp=" + timestamp, Constant.RSA_PRIVATE));
		rsaParams.put("timestamp", timestamp);
		return rsaParams;
	}

	/**
	 * 发送请求，返回结果按 BaseEntity 解析：code 为 1 时回调 success(reqdata)，否则回调 error(message)
	 */
	@SuppressWarnings("unchecked")
	protected <T> void request(int method, String url, final Map<String, String> params,
			final HttpCallback<T> callback, final Type type) {
		// Both early exits report through the callback instead of throwing, and no request is
		// queued.
		if (mContext == null) {
			if (callback != null) callback.error(new Exception(HttpError.CONTENT_NULL));
			return;
		}
		if (!NetworkUtil.isConnected(mContext)) {
			if (callback != null) callback.error(new Exception(HttpError.NO_NETWORK));
			return;
		}
		Loger.println("BasicService url---->" + url);
		// The url goes through AppConfig.serverUrl so that a configured server replaces its scheme
		// and host.
		StringRequest request = new StringRequest(method, AppConfig.serverUrl(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Without a callback the reply is dropped unparsed.
				if (callback == null) return;
				BaseEntity<T> entity;
				try {
					// type must describe BaseEntity<T>, built by the caller with TypeToken; the
					// unchecked cast relies on that. Malformed JSON becomes JSON_ERROR, and a body
					// that parses to null becomes GENERIC_ERROR.
					entity = (BaseEntity<T>) GsonHelper.getGson().fromJson(response, type);
				} catch (Exception e) {
					callback.error(new Exception(HttpError.JSON_ERROR));
					return;
				}
				if (entity == null) {
					callback.error(new Exception(HttpError.GENERIC_ERROR));
				} else if (entity.getCode() == 1) {
					// Only code 1 counts as success; any other code passes the server's message on
					// as the error text.
					callback.success(entity.getReqdata());
				} else {
					callback.error(new Exception(entity.getMessage()));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley failures are turned into message text by HttpError.getMessage before
				// reaching the callback.
				if (callback != null) callback.error(new Exception(HttpError.getMessage(error, mContext)));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// There is no response caching, a 15-second timeout and zero retries, so a signed request
		// is sent at most once.
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
		getQueue(mContext).add(request);
	}

	/**
	 * 发送请求，成功时把 reqdata 原样（JSON 文本）交给回调，由调用方自行解析
	 */
	protected void request(int method, String url, Map<String, String> params, final HttpCallback<String> callback) {
		// Reuses the typed request with T set to JsonElement so reqdata can have any JSON shape.
		request(method, url, params, new HttpCallback<JsonElement>() {
			@Override
			public void success(JsonElement result) {
				if (callback != null) {
					// null or JSON null gives null. A primitive gives its text without quotes,
					// e.g. 5 gives "5". Objects and arrays give their JSON text.
					callback.success(result == null || result.isJsonNull() ? null
							: result.isJsonPrimitive() ? result.getAsString() : result.toString());
				}
			}

			@Override
			public void error(Exception e) {
				if (callback != null) callback.error(e);
			}
		}, new TypeToken<BaseEntity<JsonElement>>() {
		}.getType());
	}
}
