package cn.tellefen.app.utils;

/**
 * 字符串判断
 */
public class StringHelper {

	/**
	 * null、空串、只有空白或 "null" 时为 true（"" + null 得到 "null"）
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}
}
