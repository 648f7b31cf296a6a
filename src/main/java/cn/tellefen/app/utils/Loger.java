/*
 * Logs a message at info level under one fixed tag; String.valueOf turns a null message into the
 * text "null".
 */
package cn.tellefen.app.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Loger {

	private static final String TAG = "tellefen";

	public static void println(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
