/*
 * Detects the soft keyboard showing or hiding by watching layout passes of the activity's content
 * view. Each global layout measures the visible window frame; when its height changes, the hidden
 * share of the root view decides the state, and the listener hears show or hide once per state
 * change. The layout listener is added in the constructor and stays registered for the life of the
 * view tree.
 */
package cn.tellefen.app.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听Activity界面软键盘的显示与隐藏
 */
public class KeyboardStateObserver {

    private View mContentView;
    private int mPreHeight;
    private boolean mIsShow = false;
    private OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /**
     * Each call builds a new observer, which adds one more layout listener.
     */
    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyChanged();
            }
        });
    }

    /**
     * Can be set after construction; a change detected before then still updates mIsShow, so the
     * listener does not hear it.
     */
    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    //布局变化时，可见区域比根布局矮了四分之一以上即认为键盘弹出
    private void possiblyChanged() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int currHeight = r.bottom - r.top;
        // Zero height means no frame yet and an unchanged height gives nothing to re-check; both
        // return early.
        if (currHeight == 0 || currHeight == mPreHeight) {
            return;
        }
        mPreHeight = currHeight;
        int rootHeight = mContentView.getRootView().getHeight();
        // Example: root 2000 px and visible 1100 px gives 900 > 500, so shown; visible 1800 px
        // gives 200, not shown.
        boolean isShow = rootHeight - currHeight > rootHeight / 4;
        // Only a state change notifies, so repeated layouts with the keyboard open stay silent.
        if (isShow != mIsShow) {
            mIsShow = isShow;
            if (listener != null) {
                if (isShow) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }
}
