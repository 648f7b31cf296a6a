/*
 * Computes the byte size of a file, or recursively of all files under a folder, and formats it in
 * B, KB, MB or GB with two decimals.
 */
package cn.tellefen.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件（夹）大小
 */
public class FileSizeUtil {

	/**
	 * 文件或文件夹（含子目录）的大小，换算成 B、KB、MB、GB，如 "1.25MB"
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long size = file.isDirectory() ? getFileSizes(file) : file.length();
		return formatFileSize(size);
	}

	private static long getFileSizes(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Sums file lengths; directories contribute only their contents.
				size += f.isDirectory() ? getFileSizes(f) : f.length();
			}
		}
		return size;
	}

	private static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// A missing file has length 0 and gives "0B". 500 bytes gives "500B" with no decimals.
		// 1310720 bytes reaches the MB branch: 1310720/1048576 = 1.25, giving "1.25MB".
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}
}
