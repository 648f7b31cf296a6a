/*
 * Turns a Uri from a picker into a file-system path by trying, in order, the file scheme, document
 * Uris from three known providers, and then any other content Uri. Each content lookup goes
 * through getDataColumn, which reads the _data column from the first row of a query.
 */
package cn.tellefen.app.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册等返回的 Uri 解析成文件路径
 */
public class UriParser {

	/**
	 * file:// 直接取路径；content:// 查询 _data 列（含文档 Uri：外部存储、下载、图片）；解析不出时返回 null
	 */
	public static String parserUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Document Uris from any other authority, or with an id not in the expected form, give
		// null here rather than falling through to the generic content query.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Ids have the form volume:relative path; only the primary volume is mapped, onto
				// the external storage root.
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A numeric id is a row of the public downloads table; a non-numeric id with
					// the raw: prefix already holds the path after that prefix, and anything else
					// gives null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return docId.startsWith("raw:") ? docId.substring(4) : null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				// Only image ids are looked up, by _id in the external images table; for image:42
				// the query is _id=? with 42.
				if ("image".equals(split[0]) && split.length > 1) {
					return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Returns null when there is no cursor or no row, logs and returns null when the query or
	 * column lookup throws, and closes the cursor on every path.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
