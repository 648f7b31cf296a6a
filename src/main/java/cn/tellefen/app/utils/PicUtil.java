/*
 * Shrinks an image file to fit within maxWidth×maxHeight and saves it as JPEG. It reads only the
 * bounds first, then decodes at a power-of-two sample size that keeps the image at or above the
 * box. It then scales exactly to fit, writes the file and recycles the bitmap.
 */
package cn.tellefen.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class PicUtil {

	/**
	 * 按比例缩小 srcPath 的图片，使宽高不超过 maxWidth×maxHeight（只缩不放），
	 * 以 JPEG（质量 80）写到 savePath；返回写好的文件，读不出图片或写失败时返回 null
	 */
	public static File getimage(String srcPath, String savePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int w = options.outWidth;
		int h = options.outHeight;
		// Zero or negative dimensions mean the file could not be decoded.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// 先按 2 的幂取样缩小，再精确缩放到限定尺寸内
		int sample = 1;
		// Doubles the sample while the halved size still covers the box. For 4000×3000 into
		// 1000×1000, sample 2 gives 2000×1500; sample 4 would give 1000×750, below 1000 in height,
		// so the sample stays 2.
		while (w / (sample * 2) >= maxWidth && h / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		// Continuing the example, scale = min(1000/2000, 1000/1500) = 0.5, giving 1000×750. A
		// scale of 1 or more means the image already fits, and it is not enlarged.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap can return the same object, and recycling it then would destroy
			// the bitmap that is still to be written.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File file = new File(savePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Recycled in finally, so the bitmap is freed whether writing succeeded or not.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
