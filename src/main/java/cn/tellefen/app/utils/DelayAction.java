/*
 * A single Runnable reposts itself every 1000 ms on a main-looper Handler. start resets the count
 * and removes any pending tick, so calling it again restarts the timer instead of running two.
 * With maxSecond 3 the listener sees onStart, then onTime 1, 2 and 3, and onStop right after 3.
 */
package cn.tellefen.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 秒级倒计时：start() 后先回调 onStart，之后每秒回调 onTime(已过秒数)，
 * 已过秒数达到 maxSecond 时回调 onStop（maxSecond 为 0 时一秒后结束）。
 * 回调都在主线程；Activity 结束后停止计时，不再回调。
 */
public class DelayAction {

	private Activity mActivity;
	private int maxSecond;
	private int second = 0;
	private OnTimeListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Once the Activity is gone the tick returns without reposting, which ends the loop
			// without calling onStop.
			if (ZUtil.isDestroy(mActivity)) {
				return;
			}
			second++;
			if (mListener != null) {
				mListener.onTime(second);
			}
			if (second >= maxSecond) {
				if (mListener != null) {
					mListener.onStop();
				}
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public DelayAction(Activity activity, int maxSecond) {
		this.mActivity = activity;
		this.maxSecond = maxSecond;
	}

	public void setOnTimeListener(OnTimeListener listener) {
		this.mListener = listener;
	}

	/**
	 * 开始计时
	 */
	public void start() {
		second = 0;
		mHandler.removeCallbacks(tick);
		if (mListener != null) {
			mListener.onStart();
		}
		mHandler.postDelayed(tick, 1000);
	}

	public interface OnTimeListener {
		void onStart();

		/** 每秒一次，second 为已过秒数 */
		void onTime(int second);

		void onStop();
	}
}
