/*
 * Reads the display height once, in the constructor; a later rotation or resize does not change
 * what getHeight returns.
 */
package cn.tellefen.app.entity;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The height of the activity's display, in pixels.
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
