/*
 * The three loaders differ only in the options applied: a fixed-size center crop, the same with a
 * placeholder and error image, or the original image sized by the ImageView. Each first checks
 * canLoad and skips the load when it fails.
 */
package cn.tellefen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 把网络（或本地）图片加载到 ImageView。http(s) 地址经 AppConfig.serverUrl 换到设置的服务器
 */
public class ImageUtil {

	/**
	 * 按 width×height（像素）裁剪缩放后显示
	 */
	public static void setImageByGlide(Context context, ImageView imageView, String url, int width, int height) {
		if (!canLoad(context, imageView)) {
			return;
		}
		// override resizes the decoded image to width×height pixels, and centerCrop fills that
		// box.
		Glide.with(context)
				.load(AppConfig.serverUrl(url))
				.apply(new RequestOptions().override(width, height).centerCrop())
				.into(imageView);
	}

	/**
	 * 按 width×height（像素）裁剪缩放后显示，加载中和失败时显示 defaultRes
	 */
	public static void setImageByWH(Context context, ImageView imageView, String url, int width, int height, int defaultRes) {
		if (!canLoad(context, imageView)) {
			return;
		}
		// defaultRes is shown while loading and also when the load fails.
		Glide.with(context)
				.load(AppConfig.serverUrl(url))
				.apply(new RequestOptions().override(width, height).centerCrop()
						.placeholder(defaultRes).error(defaultRes))
				.into(imageView);
	}

	/**
	 * 原图显示（由 ImageView 自己缩放）
	 */
	public static void setImageNormal(Context context, ImageView imageView, String url) {
		if (!canLoad(context, imageView)) {
			return;
		}
		Glide.with(context)
				.load(AppConfig.serverUrl(url))
				.into(imageView);
	}

	/** Glide 不能给已销毁的 Activity 加载 */
	private static boolean canLoad(Context context, ImageView imageView) {
		// A null context or view skips the load silently; non-Activity contexts such as the
		// application always pass.
		if (context == null || imageView == null) {
			return false;
		}
		return !(context instanceof Activity) || !ZUtil.isDestroy((Activity) context);
	}
}
