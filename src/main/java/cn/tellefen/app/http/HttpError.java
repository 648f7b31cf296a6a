/*
 * Turns a request failure object into one of the fixed message strings below by checking its
 * Volley error type. Server errors are further split by HTTP status code. Anything that is not a
 * recognised Volley error, including null, falls to GENERIC_ERROR.
 */
package cn.tellefen.app.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class HttpError {

	// 未知错误
	public static final String GENERIC_ERROR = "generic error";

	// 超时错误
	public static final String TIMEOUT_ERROR = "timeout error";

	// 无网络错误
	public static final String NO_NETWORK = "no network";

	// 内容为空
	public static final String CONTENT_NULL = "context is null";

	// 登陆失败验证错误
	public static final String AUTH_FAILURE_ERROR = "auth failure error";

	// 服务端错误
	public static final String SERVER_ERROR_DEFAULT = "server error other";

	// 服务端错误
	public static final String SERVER_ERROR_404 = "server error 404";

	// 服务端错误
	public static final String SERVER_ERROR_401 = "server error 401";

	public static final String JSON_ERROR = "json parser error";

	public static final String SERVER_ERROR_422 = "server error 422";

	/**
	 * Only the first matching instanceof branch counts, and a null error fails every test and
	 * yields GENERIC_ERROR.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError){
			return TIMEOUT_ERROR;
		}else if (error instanceof ServerError){
			return handleServerError(error, context);
		}else if (error instanceof AuthFailureError){
			return AUTH_FAILURE_ERROR;
		}else if (error instanceof NoConnectionError){
			return NO_NETWORK;
		}else if (error instanceof TimeoutError){
			return TIMEOUT_ERROR;
		}else{
			return GENERIC_ERROR;
		}
	}

	/**
	 * Reads the status from the attached NetworkResponse: 401, 404 and 422 get their own strings,
	 * and any other code, such as 500, gives SERVER_ERROR_DEFAULT. A missing response gives
	 * GENERIC_ERROR. The cast holds because getMessage calls this only for a ServerError.
	 */
	private static String handleServerError(Object err, Context context) {
		VolleyError error = (VolleyError) err;
		String errorMsg = "";

		NetworkResponse response = error.networkResponse;

		if (response != null) {
			switch (response.statusCode) {
			case 401:
				errorMsg = SERVER_ERROR_401;
				break;
			case 404:
				errorMsg = SERVER_ERROR_404;
				break;
			case 422:
				errorMsg = SERVER_ERROR_422;
				break;
			default:
				errorMsg = SERVER_ERROR_DEFAULT;
				break;
			}
		} else {
			errorMsg = GENERIC_ERROR;
		}
		return errorMsg;
	}
}
