/*
 * Thin static wrapper over one shared AsyncHttpClient. get and post log the relative url, resolve
 * it against the server base with AppConfig.serverUrl, and pass params and the handler through
 * unchanged. A timeout set through setTimeout therefore applies to every later request.
 */
package cn.tellefen.app.http;

import android.content.Context;

import cn.tellefen.app.utils.AppConfig;
import cn.tellefen.app.utils.Loger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpUtil{
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	public static void get(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
		Loger.println("AsyncHttpUtil url---->"+url);
		client.get(context, AppConfig.serverUrl(url), params, responseHandler);  
	}
	
	public static void post(Context context,String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
		Loger.println("AsyncHttpUtil url---->"+url);
		client.post(context, AppConfig.serverUrl(url), params, responseHandler);
		
	}
	
	public static void setTimeout(long timeout){
		// The long is cast to int, the type the client's setter takes.
		client.setTimeout((int)timeout);
	}
}
