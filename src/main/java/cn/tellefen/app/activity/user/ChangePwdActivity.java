/*
 * Password change screen: it reads the current password and the new one typed twice, checks them
 * locally, and sends the old and new values to the user service. On success the login is ended and
 * a dialog is shown. On failure a toast names the action and carries the server message.
 */
package cn.tellefen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before the views are bound; doCommit depends on it.
     */
    private UserService mService;

    // 当前密码
    private EditText edt_old_pwd;
    // 新密码
    private EditText edt_new_pwd;
    // 重复新密码
    private EditText edt_new_pwd2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_new_pwd2 = (EditText) findViewById(R.id.edt_new_pwd2);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }


    /**
     * Rejects the input if any of the three fields is empty, then if the two new entries differ.
     * equals is case- and whitespace-sensitive, so "abc" and "abc " fail the match. Only new_pwd
     * is sent, since the second entry serves just for the match check.
     */
    private void doCommit() {
        String old_pwd = edt_old_pwd.getText().toString();
        String new_pwd = edt_new_pwd.getText().toString();
        String new_pwd2 = edt_new_pwd2.getText().toString();

        if (ZUtil.isNullOrEmpty(old_pwd) || ZUtil.isNullOrEmpty(new_pwd) || ZUtil.isNullOrEmpty(new_pwd2)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        if (!new_pwd.equals(new_pwd2)) {
            showToast(getResources().getString(R.string.tip_wrong_two_pwd));
            return;
        }
        mService.changeUserPWD(old_pwd, new_pwd, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // The login is ended before the dialog appears, so the screen is left with no
                // active session.
                mApp.getLoginManager().exit();
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_changepwd_suc_relogin));

            }

            @Override
            public void error(Exception e) {
                // Fills both placeholders of sss_tip_wrong: the screen's title first, then the
                // exception message.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), getResources().getString(R.string.title_changepassword), e.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                // Unlike the phone and forgot-password screens, no exit animation is overridden
                // here.
                goback();
                break;
            case R.id.txt_commit:
                doCommit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
