package cn.tellefen.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码
 */
public class Base64Util {

	/**
	 * 字符串按 UTF-8 取字节后 Base64 编码（不换行）
	 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
