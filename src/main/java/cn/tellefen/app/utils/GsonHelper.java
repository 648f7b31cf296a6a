/*
 * Lazily creates one default Gson that all callers share; getGson is synchronized so only one
 * instance is made.
 */
package cn.tellefen.app.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonHelper {

	private static Gson gson;

	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
