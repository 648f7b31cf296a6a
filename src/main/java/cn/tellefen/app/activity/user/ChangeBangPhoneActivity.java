/*
 * Binds a phone number to a WeChat login. The caller passes the WeChat openid and unionid as
 * intent extras, and the user types a phone number and an SMS verification code, which doCommit
 * sends through UserService.registerByWX. Tapping the code button starts a 60-second DelayAction:
 * onStart disables the button and requests the code, onTime shows the seconds left, and onStop
 * restores the label and re-enables the button. On success the returned UserInfo goes into the
 * login manager, and the activity finishes with RESULT_OK and its own starting intent.
 */
package cn.tellefen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.entity.user.YZM;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class ChangeBangPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_phone;
    private EditText edt_yzm;
    private TextView txt_getyzm;

    private UserService mService;

    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which returns null when the
     * caller did not put the extra.
     */
    private String unionid="";
    private String openid="";

    /**
     * Callers use these keys when putting the WeChat ids into the intent that starts this
     * activity.
     */
    public static final String PARMAS_WX_UNIONID = "unionid";
    public static final String PARMAS_WX_OPENID = "openid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_wx_phone);
        unionid = getIntent().getStringExtra(PARMAS_WX_UNIONID);
        openid = getIntent().getStringExtra(PARMAS_WX_OPENID);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_yzm = (EditText) findViewById(R.id.edt_yzm);
        txt_getyzm = (TextView) findViewById(R.id.txt_getyzm);

        setListener();
    }

    private void setListener() {
        txt_getyzm.setOnClickListener(this);
        //返回
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        //提交
        findViewById(R.id.txt_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                // The screen slides out with bottom_exit, and 0 means no animation for the screen
                // underneath.
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_commit:
                doCommit();
                break;
            case R.id.txt_getyzm:
                daojishi();
                break;
            default:
                break;
        }
    }

    private void doCommit() {
        String phone = edt_phone.getText().toString();
        String yzm = edt_yzm.getText().toString();
        // Both fields must be non-empty before the phone format is checked, and the phone is used
        // exactly as typed, without trim.
        if (!ZUtil.isNullOrEmpty(phone)
                && !ZUtil.isNullOrEmpty(yzm)) {
            // For example, if both fields are filled but the number fails isMobileNumber, only the
            // wrong-phone toast shows and no request is sent.
            if (!ZUtil.isMobileNumber(phone)) {
                showToast(getResources().getString(R.string.tip_wrong_phone));
                return;
            }
            // This dialog is closed in both the success and the error callback, so it never stays
            // on screen after the request ends.
            showProgressDialog(this, "正在绑定手机号...");
            mService.registerByWX(openid, unionid, phone, yzm, new HttpCallback<UserInfo>() {
                @Override
                public void success(UserInfo result) {
                    closeProgressDialog();
                    mApp.getLoginManager().setUserInfo(result);
                    // The caller receives RESULT_OK together with the intent it used to start this
                    // screen.
                    gobackWithResult(RESULT_OK,getIntent());
                    overridePendingTransition(0, R.anim.bottom_exit);
                }

                @Override
                public void error(Exception e) {
                    closeProgressDialog();
                    // The sss_tip_wrong format string gets an empty string and the exception
                    // message as its two arguments.
                    showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "", e.getMessage()));
                }
            });
        } else {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
        }
    }

    private void getYZM(String phone) {
        // The result of a successful request is ignored, and only errors reach the user as a
        // toast.
        mService.getYZM(phone, "1", new HttpCallback<YZM>() {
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
     * Only emptiness is checked before the countdown starts, not the mobile-number format that
     * doCommit applies.
     */
    private void daojishi() {
        String phone = edt_phone.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // The countdown lasts 60 seconds. The lambda-style listener captures phone, which works
        // because phone is never reassigned.
        DelayAction delayAction = new DelayAction(this, 60);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                // The code is requested only after the button is disabled, so taps during the
                // countdown cannot send a second request.
                getYZM(phone);
            }

            @Override
            public void onTime(int second) {
                // The label shows 60 minus the value passed in, so onTime(15) displays "45 s", in
                // the gray used while the button is disabled.
                txt_getyzm.setText(String.format("%s s", 60 - second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                // Resetting the text, the accent color and the enabled state together returns the
                // button to its look before the first tap.
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }
        });
        delayAction.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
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
