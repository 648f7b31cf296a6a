/*
 * Reports the navigation bar's presence, visibility and height to a listener by watching the
 * window insets delivered to an activity's decor view. Registration reads the system
 * showNavigationBar setting once and installs an insets listener that takes the bottom bar height
 * and calls back only when visibility or height changes. It then requests an insets pass, so the
 * current state is reported right away.
 */
package cn.tellefen.coresdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 底部导航栏（虚拟按键栏）状态监听：根据窗口的 WindowInsets 判断导航栏是否显示及其高度，
 * 每次状态变化时回调一次。
 */
public class NavBarUtil {

    public interface OnNavigationBarChangeListener {
        void onNavigationBarChange(boolean hasNavigationBar, boolean isNavigationBarShow, int navigationBarHeight);
    }

    public static void addOnNavigationBarChangeListener(final Activity activity, final OnNavigationBarChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        final boolean hasNavigationBar = hasNavigationBar(activity);
        // Replaces any insets listener already set on the decor view.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            // A null lastShow means nothing has been reported yet, so the first pass always calls
            // back.
            private Boolean lastShow;
            private int lastHeight = -1;

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int height = navigationBarHeight(insets);
                boolean show = height > 0;
                if (lastShow == null || lastShow != show || lastHeight != height) {
                    lastShow = show;
                    lastHeight = height;
                    if (listener != null) {
                        // A bar seen in the insets counts as present even when the system setting
                        // says there is none.
                        listener.onNavigationBarChange(hasNavigationBar || show, show, height);
                    }
                }
                // 照常交给 DecorView 处理
                return v.onApplyWindowInsets(insets);
            }
        });
        decorView.requestApplyInsets();
    }

    private static int navigationBarHeight(WindowInsets insets) {
        // Before API 30, the system window bottom inset also includes an open keyboard, so the
        // smaller stable inset gives the bar height; a hidden bar gives 0.
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return Math.min(insets.getSystemWindowInsetBottom(), insets.getStableInsetBottom());
    }

    /** 系统配置是否带导航栏（config_showNavigationBar） */
    private static boolean hasNavigationBar(Activity activity) {
        // getIdentifier returns 0 when the resource is absent, hence the id > 0 check.
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && activity.getResources().getBoolean(id);
    }
}
