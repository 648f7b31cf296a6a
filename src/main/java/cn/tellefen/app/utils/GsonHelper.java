package cn.tellefen.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * 共用的 Gson（日期按 Unix 秒）
 */
public class GsonHelper {

	private static Gson gson;

	public static synchronized Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
		}
		return gson;
	}
}
