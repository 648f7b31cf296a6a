/*
 * Base for the screens that host fragments: onCreate caches the application object in mApp, and
 * the helpers give subclasses a network check, a toast and status bar colouring. Unlike the plain
 * base, it keeps no Intent or dialog state. Its applyLightStatusBar sets both the bar background
 * and the icon colour in one call.
 */
package cn.tellefen.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import cn.tellefen.app.R;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.utils.NetworkUtil;

/**
 * 带 Fragment 的界面（主界面）的基类。
 */
public class BaseFragmentActivity extends FragmentActivity {

    public MyApplication mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (MyApplication) getApplication();
    }

    /**
     * 是否有网络连接（子类可在无网络时给出提示）
     */
    public boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    public void showToast(String msg) {
        DialogFactory.showToast(this, msg);
    }

    /**
     * 状态栏：light 为白底深色字，否则为深色底白色字
     */
    public void applyLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Required for setStatusBarColor to have an effect on 5.0 and above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 6.0 以下状态栏字只能是白色，白底时看不清，仍用深色底
            if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(Color.WHITE);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.base_status_bar_dark));
            }
        }
        // Dark icons exist only from 6.0. The light bit is set for light and cleared otherwise,
        // and other visibility flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (light) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }
}
