/*
 * Formats today's date in the device's default time zone as yyyy-MM-dd.
 */
package cn.tellefen.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtil {

	/**
	 * 今天的日期，yyyy-MM-dd
	 */
	public static String getDateString() {
		// A new formatter is created per call because SimpleDateFormat is not thread-safe, so
		// concurrent callers never share one.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
