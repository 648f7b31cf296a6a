package cn.tellefen.app.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson 日期转换：Date 与 Unix 时间（秒）互转；getUnixTime 给出当前 Unix 时间
 */
public class DateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getTime() / 1000);
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		return new Date(json.getAsLong() * 1000);
	}

	/**
	 * 当前时间，秒
	 */
	public String getUnixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
