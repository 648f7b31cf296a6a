/*
 * Checks that a trimmed string parses strictly against a SimpleDateFormat pattern and that the
 * pattern consumes the whole string; null or blank input is false.
 */
package cn.tellefen.app.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期串校验
 */
public class JudgeDate {

	/**
	 * str 是否是 pattern 格式（如 yyyy-MM-dd）的合法日期
	 */
	public static boolean isDate(String str, String pattern) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Non-lenient parsing rejects out-of-range fields, such as day 30 in month 02, instead of
		// rolling them into the next month.
		format.setLenient(false);
		try {
			String s = str.trim();
			ParsePosition pos = new ParsePosition(0);
			// parse with a ParsePosition returns null instead of throwing. Both that case and
			// trailing text after a valid date become a ParseException, so a single catch handles
			// them.
			if (format.parse(s, pos) == null || pos.getIndex() != s.length()) {
				throw new ParseException(s, pos.getErrorIndex());
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
