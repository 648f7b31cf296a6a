/*
 * Shows a door-lock password for one contract once the user enters an SMS verification code sent
 * to their stored mobile number. Tapping the get-password text opens a check panel. The code
 * button starts a countdown whose start sends the SMS request. The check button sends the contract
 * id and the code to the room-lock service. On success the panel is hidden, each password
 * character is drawn in its own inflated box, and the expiry time goes into a tip line; on error
 * the loading layer is hidden and the message is toasted.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.service.InfoRoomLock;
import cn.tellefen.app.entity.user.YZM;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

public class RoomLockActivity extends BaseActivity implements View.OnClickListener {
    private ServiceService mService;
    private UserService mYService;
    private TextView txt_getyzm;
    private EditText edt_yzm;
    /**
     * Contract id read from the launching intent and sent with every room-lock request.
     */
    private String hetong_id = "";
    /**
     * Holds the last code read from the input and is reset to empty when the request fails.
     */
    private String verify_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomlock);
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        mService = new ServiceService(this);
        mYService = new UserService(this);
        initView();
    }

    private void initView() {
        edt_yzm = (EditText) findViewById(R.id.edt_yzm);
        txt_getyzm = (TextView) findViewById(R.id.txt_getyzm);
        setListener();
    }

    private void setListener() {
        txt_getyzm.setOnClickListener(this);
        findViewById(R.id.txt_check).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_getpwd).setOnClickListener(this);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
        // The number shown is the logged-in user's mobile, the same number daojishi sends the code
        // to.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_phone), Constant.getUserInfo().getInfo().getMobile());
    }


    /**
     * An empty or null code only shows a toast and sends nothing; otherwise the loading layer
     * stays visible until one of the two callbacks hides it.
     */
    private void loadData() {
        verify_code = edt_yzm.getText().toString();
        if (ZUtil.isNullOrEmpty(verify_code)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
        } else {
            findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
            mService.getRoomLockInfo(hetong_id, verify_code, new HttpCallback<InfoRoomLock>() {
                @Override
                public void success(InfoRoomLock result) {
                    findViewById(R.id.layout_loading).setVisibility(View.GONE);
                    findViewById(R.id.layout_check).setVisibility(View.GONE);
                    fillPWD(result.getDoor_pwd(),result.getExpired_time());
                }

                @Override
                public void error(Exception e) {
                    verify_code = "";
                    findViewById(R.id.layout_loading).setVisibility(View.GONE);
                    showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * Builds one box per character, so a password "2580" gives four boxes showing 2, 5, 8 and 0,
     * each with 5dp margins on every side. The container is cleared first, so a second successful
     * check replaces the boxes rather than adding to them.
     */
    private void fillPWD(String pwd,String time) {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tip), String.format(getResources().getString(R.string.little_tip_locktime),time));
        LinearLayout root;
        root = (LinearLayout) findViewById(R.id.layout);
        root.removeAllViews();
        for (int i = 0; i < pwd.length(); i++) {
            LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_locknum, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(ZUtil.dp2px(5), ZUtil.dp2px(5), ZUtil.dp2px(5),
                    ZUtil.dp2px(5));
            layout_item.setLayoutParams(lp);
            TextView title = (TextView) layout_item
                    .findViewById(R.id.txt_item);
            ZUtil.setTextOfTextView(title, pwd.substring(i, i + 1));
            root.addView(layout_item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_getyzm:
                daojishi();
                break;
            case R.id.txt_getpwd:
                // This only shows the check panel; nothing is requested until txt_check is tapped.
                findViewById(R.id.layout_check).setVisibility(View.VISIBLE);
                break;
            case R.id.txt_check:
                loadData();
                break;
            case R.id.ibtn_close:
                findViewById(R.id.layout_check).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码倒计时
     */
    private void daojishi() {
        // onTime displays 60 minus the second it receives, so second 15 shows "45 s". The button
        // is disabled in onStart, so taps while the countdown runs start no second countdown or
        // SMS request, and onStop restores its label, colour and enabled state.
        DelayAction delayAction = new DelayAction(this, 60);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                getYZM(Constant.getUserInfo().getInfo().getMobile());
            }

            @Override
            public void onTime(int second) {
                txt_getyzm.setText(String.format("%s s", 60 - second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_getyzm.setEnabled(true);
            }
        });
        delayAction.start();
    }


    private void getYZM(String phone) {
        // Success is ignored and only a failure is reported, as a toast; the countdown keeps
        // running in both cases.
        mYService.getYZM(phone, "4", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {

            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can record this screen's session.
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
