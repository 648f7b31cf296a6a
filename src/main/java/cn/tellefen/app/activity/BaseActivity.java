/*
 * Gives ordinary screens a common base: onCreate caches the application object and the starting
 * Intent, so subclasses can read both once they have called super.onCreate. onDestroy closes any
 * progress dialog this screen still holds. The other helpers wrap dialogs, toasts, returning with
 * a result, a login check before opening a screen, hiding the keyboard and status bar colouring.
 * The progress dialog is the only state kept between calls: showProgressDialog reuses it while it
 * is visible, and closeProgressDialog drops it.
 */
package cn.tellefen.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

/**
 * 普通界面的基类：提供应用对象、启动本界面的 Intent、提示框、进度框、返回和状态栏设置。
 */
public class BaseActivity extends Activity {

    /** 弹窗等其他包的类也会通过界面取用 */
    public MyApplication mApp;
    /** 启动本界面的 Intent，onCreate 时取得 */
    protected Intent fromIntent;

    /**
     * Held so that repeated show calls update one dialog instead of stacking new ones. It is null
     * until the first show and again after each close.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (MyApplication) getApplication();
        fromIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a finished
        // activity.
        closeProgressDialog();
        super.onDestroy();
    }

    /**
     * 返回（关闭当前界面）
     */
    public void goback() {
        finish();
    }

    /**
     * 带结果返回
     */
    public void gobackWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        goback();
    }

    /**
     * 已登录时打开 intent，否则先去登录（与 MainActivity 的同名方法相同的判断）
     */
    public void doCheckLoginIntent(Intent intent) {
        // The user counts as logged in only when the flag is set and the token is non-empty.
        // Otherwise the login screen opens, and the requested intent is neither started nor passed
        // along.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(intent);
        }
    }

    public void showToast(String msg) {
        DialogFactory.showToast(this, msg);
    }

    /**
     * 显示进度框；已显示时只更新文字（上传进度等）
     */
    public void showProgressDialog(Context context, String msg) {
        // While a dialog is visible only its text changes, so a second call with a new percentage
        // updates the same box. Otherwise a new dialog is made through DialogFactory with the
        // given context.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            return;
        }
        mProgressDialog = DialogFactory.showProgressDialog(context, msg);
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgressDialog builds a
        // fresh one.
        mProgressDialog = null;
    }

    /**
     * 提示框：标题为“温馨提示”，点确定关闭
     */
    public void showMessageDialog(String msg) {
        showMessageTitleDialog(getResources().getString(R.string.tip_title), msg);
    }

    public void showMessageTitleDialog(String title, String msg) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder().setTitle(title).setMsg(msg)
                .setPositiveButton(getResources().getString(R.string.sure), null);
        dialog.show();
    }

    /**
     * 提示框：点确定后关闭当前界面
     */
    public void showMessageGobackDialog(String title, String msg) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.builder().setTitle(title).setMsg(msg)
                .setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 操作已成功：等结果的上一屏（续租 1002、保洁使用 1005）据此刷新
                        setResult(RESULT_OK);
                        goback();
                    }
                });
        // Made not cancelable, so the confirm button, which sets RESULT_OK and finishes, is the
        // intended way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 选项列表转为滚轮用的名称数组，顺序与列表相同（选中的下标即列表下标）
     */
    public String[] changeListToStrings(List<PublicData.NameValue> list) {
        // An empty list gives an empty array, so the wheel then has no entries.
        String[] strs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strs[i] = list.get(i).getName();
        }
        return strs;
    }

    /**
     * 隐藏软键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view supplies a window token so the keyboard can
            // still be hidden.
            view = getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 状态栏底色：light 为白底深色字，否则为深色底白色字
     */
    public void applyLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag lets the window paint the status bar itself, which setStatusBarColor needs
            // in order to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 6.0 以下状态栏字只能是白色，白底时看不清，仍用深色底
            if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(Color.WHITE);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.base_status_bar_dark));
            }
        }
        // Runs on every SDK level, but the icon colour only changes on 6.0 and above. On 5.x a
        // light request therefore ends with a dark bar and white icons.
        applyDrakStatusBarFont(light);
    }

    /**
     * 状态栏文字/图标：dark 为深色（6.0 及以上有效）
     */
    public void applyDrakStatusBarFont(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Reads the current flags and toggles only the light-status-bar bit, leaving other
            // system UI flags as they were.
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }
}
