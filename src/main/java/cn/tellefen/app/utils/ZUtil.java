/*
 * Static helpers for text, views, units, styled spans, number rounding, phone checks and app
 * state. The unit conversions, and the span builders that call sp2px, read display metrics from
 * the context stored by init, so init must run before any of them; every other helper takes its
 * context or view as an argument.
 */
package cn.tellefen.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具：空串判断、文本设置、单位换算、富文本等。使用前在 Application 中调用 init
 */
public class ZUtil {

	/**
	 * Stored as the application context, so this static field does not hold on to an activity.
	 */
	private static Context mContext;

	/**
	 * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isNullOrEmpty(String str) {
		// Unlike StringHelper.isNullOrEmpty, the text "null" counts as not empty here.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 给 TextView（含 Button、EditText）设置文本，null 显示为空
	 */
	public static void setTextOfTextView(View view, CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text == null ? "" : text);
		}
	}

	/**
	 * TextView 的文本，不是 TextView 时为空串
	 */
	public static String getTextOfTextView(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		return "";
	}

	/**
	 * 给 EditText 设置文本，光标移到末尾
	 */
	public static void setTextOfEditText(View view, CharSequence text) {
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setText(text == null ? "" : text);
			// Moves the cursor past the last character of what was set, to 0 when text was null.
			editText.setSelection(editText.getText().length());
		}
	}

	public static int dp2px(float dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
		// gives 28.
		return (int) (dp * density + 0.5f);
	}

	public static int sp2px(float sp) {
		float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity also follows the user's font size setting, so the same value can give more
		// pixels here than in dp2px.
		return (int) (sp * scaledDensity + 0.5f);
	}

	/**
	 * 将 str 中 [start, end) 的字号设为 size（sp）
	 */
	public static Spannable getSizeChangeString(String str, int start, int end, int size) {
		SpannableString sp = new SpannableString(str);
		// AbsoluteSizeSpan takes pixels here, hence the sp2px conversion; start and end must lie
		// within str or setSpan throws.
		sp.setSpan(new AbsoluteSizeSpan(sp2px(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * 将 str 中 [start, end) 的字号设为 size（sp），[colorStart, colorEnd) 的颜色设为 color
	 */
	public static Spannable getColorAndSizeString(String str, int start, int end, int size,
			int colorStart, int colorEnd, int color) {
		SpannableString sp = new SpannableString(str);
		sp.setSpan(new AbsoluteSizeSpan(sp2px(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/**
	 * 按 pattern（如 "#.00"）保留小数
	 */
	public static float getFloat(float value, String pattern) {
		// US symbols keep the decimal separator a dot, which parseFloat accepts in every locale:
		// 3.14159 with "#.00" gives "3.14". The result is again a float, so it may not be exact in
		// binary.
		return Float.parseFloat(new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value));
	}

	/**
	 * 隐藏手机号中间四位：13812345678 -> 138****5678
	 */
	public static String getSecretPhone(String phone) {
		if (phone == null) {
			return "";
		}
		// Shorter numbers come back unmasked; longer ones keep everything from the eighth
		// character on after the mask.
		if (phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 是否为 11 位大陆手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * 是否安装了包名为 packageName 的应用
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package data; only whether the lookup throws
			// NameNotFoundException matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 本应用是否已退到后台（不在前台进程之列）
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// With no process list the app is treated as in the background.
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named after the package is checked; if it is not in the list, the
			// method also answers background.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/**
	 * Activity 为空、正在结束或已销毁
	 */
	public static boolean isDestroy(Activity activity) {
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}
}
