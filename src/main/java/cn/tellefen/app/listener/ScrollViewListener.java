/*
 * Callback taking a MyScrollView with its new and previous x/y scroll offsets.
 */
package cn.tellefen.app.listener;

import cn.tellefen.app.widget.MyScrollView;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
