/*
 * Gives the Uri under which a file is handed to other apps and sets it on an intent;
 * setIntentDataAndType relies on fromFile taking the same version branch, so the grant flags are
 * added exactly when the Uri is a content one.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri：Android 7.0 起经 FileProvider（authority 为 包名.fileprovider）给出 content://，之前为 file://
 */
public class UriCompat {

	public static Uri fromFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The file must lie under a path exposed by the manifest's FileProvider with this
			// authority, or getUriForFile throws IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * 给 intent 设置文件的 data 和 type，并授予对方读（writeAble 时还有写）权限
	 */
	public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
		intent.setDataAndType(fromFile(context, file), type);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (writeAble) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
	}
}
