/*
 * Password reset for a user who cannot log in. The user enters a mobile number, taps the code
 * label to request a verification code while a 60-step countdown locks the label, then submits the
 * number, code and new password together. The label txt_getyzm is shared by the click handler and
 * the countdown listener, which switches it between its countdown and idle states. Success ends
 * any current login and shows a dialog that leaves the screen; failures appear as toasts.
 */
package cn.tellefen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.user.YZM;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate before initView; both the code request and the submit use it.
     */
    private UserService mService;

    // 手机号
    private EditText edt_phone;
    // 验证码
    private EditText edt_yzm;
    // 新密码
    private EditText edt_new_pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mService = new UserService(this);
        initView();
    }

    /**
     * Code request label, disabled while a countdown runs so repeated taps cannot start
     * overlapping timers or requests.
     */
    private TextView txt_getyzm;

    private void initView() {
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_yzm = (EditText) findViewById(R.id.edt_yzm);
        txt_getyzm=(TextView)findViewById(R.id.txt_getyzm);
        setListener();
    }

    private void setListener() {
        txt_getyzm.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_commit:
                doCommit();
                break;
            case R.id.txt_getyzm:
                daojishi();
                break;
        }
    }

    /**
     * Validation stops at the first failure: all three fields must be non-empty, then the phone
     * must pass ZUtil.isMobileNumber. The new password is sent as typed, with only the emptiness
     * check. The service argument order is phone, code, then password.
     */
    private void doCommit() {
        String phone = edt_phone.getText().toString();
        String new_pwd = edt_new_pwd.getText().toString();
        String yzm = edt_yzm.getText().toString();

        if (ZUtil.isNullOrEmpty(phone) || ZUtil.isNullOrEmpty(new_pwd)|| ZUtil.isNullOrEmpty(yzm)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        if (!ZUtil.isMobileNumber(phone))
        {
            showToast(getResources().getString(R.string.tip_wrong_phone));
            return;
        }

        mService.forgetUserPWD(phone, yzm, new_pwd, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                mApp.getLoginManager().exit();
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_success_forgetpwd));
                overridePendingTransition(0, R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                // The first placeholder is left empty; the second carries the exception message.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
            }
        });

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getYZM(String phone) {
        // Passes the fixed code "3" with the phone, where the phone change screen passes "5". The
        // reply is ignored and only errors are shown.
        mService.getYZM(phone, "3", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {

            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 倒计时
     */
    private void daojishi() {
        // The phone is trimmed and checked only for emptiness; the number format is checked at
        // submit time, not before the code request.
        final String phone = edt_phone.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }

        DelayAction da = new DelayAction(this, 60);
        da.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                // Sending from onStart ties each request to the countdown that keeps the label
                // disabled.
                getYZM(phone);
            }

            @Override
            public void onTime(int second) {
                // Remaining-time text: with 60 as the total, a value of 20 shows "40 s".
                txt_getyzm.setText(String.format("%s s", 60 - second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));

            }

            @Override
            public void onStop() {
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                // Re-enabling comes last, so the label is back to its idle text and color before
                // it accepts taps again.
                txt_getyzm.setEnabled(true);
            }
        });
        da.start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with the onPause call below.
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
