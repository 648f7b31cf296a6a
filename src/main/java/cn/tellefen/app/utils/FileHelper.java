/*
 * Reads and writes whole text files as UTF-8 and deletes directory trees. Streams are closed
 * through close, which only prints an exception thrown while closing. getSdcardPath picks the
 * external storage root when it is mounted, otherwise the app's files directory through
 * Constant.mApp.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写
 */
public class FileHelper {

	private Context mContext;

	public FileHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * 外部存储根目录；未挂载时为应用的 files 目录
	 */
	public static String getSdcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Requires Constant.mApp to be assigned whenever external storage is not mounted.
		return Constant.mApp.getFilesDir().getAbsolutePath();
	}

	/**
	 * 读出文件全部内容（UTF-8），读不到时返回 null
	 */
	public String getFromPath(String path) {
		// Declared outside the try so that finally can close it even when opening or reading
		// fails.
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4 KB chunks until read returns -1, so the whole file ends up in memory.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 把 content（UTF-8）写入文件，覆盖原有内容；上级目录不存在时创建
	 */
	public boolean saveToPath(String path, String content) {
		File file = new File(path);
		File parent = file.getParentFile();
		// The result of mkdirs is not checked. If it fails, opening the stream throws and the
		// method returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// null content writes an empty file.
			out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 删除目录下的所有文件和子目录；deleteThisPath 为 true 时连同该目录（或文件）本身一起删除
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (ZUtil.isNullOrEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		// Recurses depth-first with deleteThisPath true, so children are removed before their
		// parent; File.delete needs a directory to be empty.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		// With false, a directory remains but is emptied, and a plain file is left untouched.
		if (deleteThisPath) {
			file.delete();
		}
	}

	/**
	 * Accepts null; a failing close is printed and swallowed.
	 */
	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
