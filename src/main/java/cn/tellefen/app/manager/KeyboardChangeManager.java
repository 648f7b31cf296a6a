/*
 * Watches the height of the activity's visible window area to tell whether the soft keyboard is
 * shown. The constructor registers this object as a global-layout listener on the
 * android.R.id.content view. Each layout pass compares the visible height with the previous one,
 * and on a change compares it with the first height seen. destroy removes the listener.
 */
package cn.tellefen.app.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.tellefen.app.utils.DisplayUtil;

/**
 * 监听Activity界面键盘变化状态
 */
public class KeyboardChangeManager implements ViewTreeObserver.OnGlobalLayoutListener {
    private KeyBoardChangeListener mKeyBoardChangeListener;
    private View mContentView;
    /**
     * Height seen on the last layout pass; 0 means no height has been recorded yet.
     */
    private int mPreHeight;
    /**
     * First non-zero visible height recorded; it serves as the keyboard-hidden baseline for later
     * layout passes.
     */
    private int mOriginHeight;

    public interface KeyBoardChangeListener {
        void onKeyboardChange(boolean isShow, int height);
    }

    public void setKeyBoardListener(KeyBoardChangeListener l) {
        mKeyBoardChangeListener = l;
    }

    /**
     * 监听键盘变化的类构造函数
     * @param contextObj 监听的执行的Activity参数，从Activity.this传入
     */
    public KeyboardChangeManager(Activity contextObj) {
        // A null activity, or one without a content view, leaves no listener registered, so
        // onGlobalLayout is never called.
        if (contextObj != null) {
            mContentView = findContentView(contextObj);
            if (mContentView != null) {
                addContentTreeObserver();
            }
        }
    }

    //获取当前要监听的View
    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    private void addContentTreeObserver() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    //布局变化时，根据可见区域高度判断键盘状态
    @Override
    public void onGlobalLayout() {
        // While no listener is set nothing is recorded, so the baseline height comes from the
        // first layout pass after setKeyBoardListener.
        if (mKeyBoardChangeListener != null) {
            Rect r = new Rect();

            //调用View的方法，获取View可见区域的高度
            mContentView.getWindowVisibleDisplayFrame(r);

            //可见高度一般是被Softkeyboard压缩的，所以和原始高度有差异
            int currHeight = r.bottom - r.top;
            // A zero height is skipped so it never becomes the baseline.
            if (currHeight == 0) {
                return;
            }

            //有变化
            boolean hasChange = false;

            // The first measured pass only records the baseline and reports nothing.
            if (mPreHeight == 0) {
                mPreHeight = currHeight;
                mOriginHeight = currHeight;
            } else {
                //是否有变化
                if (mPreHeight != currHeight) {
                    hasChange = true;
                    mPreHeight = currHeight;
                } else {
                    hasChange = false;
                }
            }
            if (hasChange) {
                int keyboardHeight = 0;
                //当原始高度等于当前高度时，必定是退出事件
                if (mOriginHeight == currHeight) {
                    mKeyBoardChangeListener.onKeyboardChange(false, keyboardHeight);
                } else {
                    //高度差多少
                    keyboardHeight = mOriginHeight - currHeight;
                    //高度差超过屏幕高度的40%时算作显示
                    if (keyboardHeight > DisplayUtil.SCREEN_HEIGHT_PIXELS * 0.4f) {
                        mKeyBoardChangeListener.onKeyboardChange(true, keyboardHeight);
                    } else {
                        mKeyBoardChangeListener.onKeyboardChange(false, keyboardHeight);
                    }
                }
            }
        }
    }

    //移除对当前View的布局监听
    public void destroy() {
        // removeOnGlobalLayoutListener exists only from API level 16, so removal is attempted only
        // there.
        if (mContentView != null && Build.VERSION.SDK_INT >= 16) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
