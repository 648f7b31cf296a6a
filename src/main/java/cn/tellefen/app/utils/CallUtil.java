/*
 * Opens the phone dialer prefilled with the trimmed number; a null number gives an empty dialer.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话
 */
public class CallUtil {

	/**
	 * 打开拨号盘并填入号码，由用户修改或拨出（不需要通话权限）
	 */
	public static void callWithEdit(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
		// NEW_TASK lets a non-Activity context, such as the application, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
