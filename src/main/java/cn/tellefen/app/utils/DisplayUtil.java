package cn.tellefen.app.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

	/** 屏幕高度（像素） */
	public static int SCREEN_HEIGHT_PIXELS = Resources.getSystem().getDisplayMetrics().heightPixels;
}
