/*
 * Reads this app's versionName from the package manager, returning an empty string when it is null
 * or the package lookup fails.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

	/**
	 * 版本名（versionName），取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for the basic package record only.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
