/*
 * Runs the sign-in screen, which offers login by phone and a yzm code, by phone and password, or
 * through WeChat authorization. A tab strip built in fillTop sets loginType and swaps which inputs
 * are visible. onClick sends the login button to doSubmit, which reads loginType and the isNeedPwd
 * flag left by the last getYZM reply to pick a service call or the set-password screen. Each
 * successful path stores the UserInfo in the app's login manager and closes with the bottom-exit
 * animation. A keyboard listener shrinks the logo while the soft keyboard is up and grows it back
 * when it hides.
 */
package cn.tellefen.app.activity.user;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.SelectorMenuEntity;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.entity.user.YZM;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.KeyboardChangeManager;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.SoftKeyboardUtil;
import cn.tellefen.app.utils.ZUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        KeyboardChangeManager.KeyBoardChangeListener {
    private EditText edt_phone;
    private EditText edt_pwd;
    private EditText edt_yzm;
    private TextView txt_forgetpwd;
    private TextView txt_getyzm;
    private TextView txt_agree;
    private CommonTabLayout ctlToolBarTab;//切换按钮
    private LinearLayout layout;
    private UserService mService;
    /*当前类型：1验证码登陆、2密码登陆*/
    private int loginType = 1;
    /*判断是否接口返回当前账号没有注册过*/
    private int isNeedPwd = -1;
    private ImageView img_logo;
    private KeyboardChangeManager mKeyboardChangeListener;
    private ValueAnimator mLogoAnimator;
    /**
     * Logo width and height captured once, at the first keyboard change, and used afterward as the
     * full-size baseline for the logo animation.
     */
    private Pair<Integer, Integer> mLogoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mService = new UserService(this);
        // The service must exist before initView, because the listeners wired there call into it.
        initView();
    }

    private void initView() {
        img_logo = (ImageView) findViewById(R.id.img_logo);
        layout = findViewById(R.id.layout);
        txt_forgetpwd = findViewById(R.id.txt_forgetpwd);
        txt_getyzm = findViewById(R.id.txt_getzym);
        edt_pwd = findViewById(R.id.edt_pwd);
        edt_yzm = findViewById(R.id.edt_yzm);
        txt_agree = findViewById(R.id.txt_agree);
        edt_phone = findViewById(R.id.edt_phone);
        // Starts the agreement toggle unselected, so doSubmit refuses to log in until the user
        // taps it once.
        txt_agree.setSelected(false);
        setListener();
        // The tab strip is added to the layout here at runtime rather than declared in the
        // activity layout.
        fillTop(getSelectorListData());
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_login_wechat).setOnClickListener(this);
        txt_forgetpwd.setOnClickListener(this);
        txt_getyzm.setOnClickListener(this);
        txt_agree.setOnClickListener(this);
        txt_agree.setOnClickListener(this);
        findViewById(R.id.txt_login).setOnClickListener(this);
        findViewById(R.id.txt_xieyi).setOnClickListener(this);
        findViewById(R.id.txt_zhence).setOnClickListener(this);

        // This activity is both the context and the listener, so onKeyboardChange receives every
        // show and hide event.
        mKeyboardChangeListener = new KeyboardChangeManager(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
    }

    private void fillTop(List<SelectorMenuEntity> titleList) {
        // Inflated with attachToRoot false so the tab layout can be configured before addView
        // places it in the container.
        ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            // Copies the loop index into a local that never changes, so each anonymous tab entity
            // reads its own title when the tab layout asks for it.
            int j = i;
            tabData.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(j).getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        ctlToolBarTab.setTabData(tabData);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(65);
        layout.addView(ctlToolBarTab);
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Mapping goes by tab position, not by the entity ids "1" and "2", so reordering
                // getSelectorListData changes which tab means which mode.
                if (position == 0) {
                    loginType = 1;
                    txt_forgetpwd.setVisibility(View.GONE);
                    edt_pwd.setVisibility(View.GONE);
                    edt_yzm.setVisibility(View.VISIBLE);
                    txt_getyzm.setVisibility(View.VISIBLE);
                } else {
                    loginType = 2;
                    txt_forgetpwd.setVisibility(View.VISIBLE);
                    edt_pwd.setVisibility(View.VISIBLE);
                    edt_yzm.setVisibility(View.GONE);
                    txt_getyzm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * The list order decides tab positions: the first entry becomes position 0, which selects
     * loginType 1.
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("1", getResources().getString(R.string.login_way1)));
        list.add(new SelectorMenuEntity("2", getResources().getString(R.string.login_way2)));
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                // Passing 0 as the enter animation leaves the screen underneath still while this
                // one slides out with bottom_exit; the same pair follows every goback in this
                // class.
                overridePendingTransition(0, R.anim.bottom_exit);
                break;
            case R.id.txt_getzym:
                daojishi();
                break;
            case R.id.txt_agree:
                // Flips the selected state, which doSubmit reads as the user's acceptance of the
                // agreement.
                txt_agree.setSelected(txt_agree.isSelected() ? false : true);
                break;
            case R.id.txt_xieyi:
                Intent intent_xieyi = new Intent(LoginActivity.this, WapActivity.class);
                // WapActivity receives the page address and the title as string extras named "url"
                // and "title".
                intent_xieyi.putExtra("url", "https://wap.app.example/index/serviceAgreements.html?app=1");
                intent_xieyi.putExtra("title", getResources().getString(R.string.title_fuwu_xieyi));
                startActivity(intent_xieyi);
                break;
            case R.id.txt_zhence:
                Intent intent_zhence = new Intent(LoginActivity.this, WapActivity.class);
                intent_zhence.putExtra("url", "https://wap.app.example/index/privacyAgreements.html?app=1");
                intent_zhence.putExtra("title", getResources().getString(R.string.little_setting_zhengce));
                startActivity(intent_zhence);
                break;
            case R.id.txt_login:
                SoftKeyboardUtil.hideSoftKeyboard(LoginActivity.this);
                // Test servers use the test login
                if ("https://api.app.example/".contains("dev") || "https://api.app.example/".contains("beta")) {
                    doTestLogin();
                } else {
                    doSubmit();
                }
                break;
            case R.id.txt_forgetpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                break;
            case R.id.txt_login_wechat:
                // WeChat authorization is attempted only when the WeChat app is installed;
                // otherwise only a toast is shown.
                if (UMShareAPI.get(this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    UMShareConfig config = new UMShareConfig();
                    // Asks the share SDK to authorize when fetching the user's profile, so
                    // getPlatformInfo reports its result through authListener.
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(LoginActivity.this).setShareConfig(config);
                    UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(LoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Validates input, shows the progress dialog and starts exactly one login path; every callback
     * closes the dialog again.
     */
    private void doSubmit() {
        final String phone = edt_phone.getText().toString().trim();
        final String pass = edt_pwd.getText().toString().trim();
        final String yzm = edt_yzm.getText().toString().trim();
        // Only emptiness of the phone is checked here; the format and the code or password are
        // left to the server.
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        if (!txt_agree.isSelected()) {
            showToast(getResources().getString(R.string.tip_agree_xieyi));
            return;
        }
        showProgressDialog(LoginActivity.this, getString(R.string.state_login));
        if (loginType == 1) {
            // When the last code request reported that this number still needs a password, no
            // login call is made; the phone and code go to the set-password screen and the dialog
            // opened just above is closed at once.
            if (isNeedPwd == 1) {//没有首次登陆
                closeProgressDialog();
                doSetNewPwd(phone, yzm);
            } else {//已经注册过的账号
                mService.loginByYZM(phone, yzm, new HttpCallback<UserInfo>() {
                    @Override
                    public void success(UserInfo result) {
                        closeProgressDialog();
                        // Storing the user info in the login manager before goback is what lets
                        // the rest of the app see the signed-in account.
                        mApp.getLoginManager().setUserInfo(result);
                        goback();
                        overridePendingTransition(0, R.anim.bottom_exit);
                    }

                    @Override
                    public void error(Exception e) {
                        closeProgressDialog();
                        DialogFactory.showToast(getApplicationContext(), e.getMessage());
                    }
                });
            }
        }
        // A separate if rather than else, which is harmless because loginType is 1 or 2 and cannot
        // be both.
        if (loginType == 2) {
            mApp.getLoginManager().login(phone, pass, new HttpCallback<UserInfo>() {
                @Override
                public void success(UserInfo result) {
                    closeProgressDialog();
                    mApp.getLoginManager().setUserInfo(result);
                    goback();
                    overridePendingTransition(0, R.anim.bottom_exit);
                }

                @Override
                public void error(Exception e) {
                    closeProgressDialog();
                    DialogFactory.showToast(getApplicationContext(), e.getMessage());
                }
            });
        }
    }

    private void doTestLogin() {
        // An empty phone field falls back to the fixed number, and an empty password to the fixed
        // text, so this path can log in with blank fields.
        final String phone = ZUtil.isNullOrEmpty(edt_phone.getText().toString().trim()) ? "13800000000" : edt_phone.getText().toString().trim();
        final String pass = ZUtil.isNullOrEmpty(edt_pwd.getText().toString().trim()) ? "TEST_PASSWORD" : edt_pwd.getText().toString().trim();
        mApp.getLoginManager().login(phone, pass, new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {
                closeProgressDialog();
                mApp.getLoginManager().setUserInfo(result);
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                DialogFactory.showToast(getApplicationContext(), e.getMessage());
            }
        });
    }

    /**
     * Checks the phone, then starts a 60-step timer whose onStart both disables the button and
     * sends the code request.
     */
    private void daojishi() {
        final String phone = edt_phone.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(phone)) {
            showToast(getResources().getString(R.string.tip_wrong_infomation));
            return;
        }
        // A new DelayAction is created per tap; repeated taps are blocked only because onStart
        // disables the button until onStop.
        DelayAction delayAction = new DelayAction(LoginActivity.this, 60);
        delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
            @Override
            public void onStart() {
                txt_getyzm.setEnabled(false);
                getYZM(phone);
            }

            @Override
            public void onTime(int second) {
                //每秒回调一次
                txt_getyzm.setText(String.format("%s s", 60 - second));
                txt_getyzm.setTextColor(getResources().getColor(R.color.txt_gray_dark1));
            }

            @Override
            public void onStop() {
                txt_getyzm.setText(getString(R.string.get_yzm));
                txt_getyzm.setTextColor(getResources().getColor(R.color.colorAccent));
                // Re-enabling here, after the text and colour are reset, is what allows the next
                // code request.
                txt_getyzm.setEnabled(true);
            }
        });
        delayAction.start();//开始计时
    }

    private void getYZM(String phone) {
        // Sends the phone with the fixed type "1"; on success the reply decides isNeedPwd, and a
        // failure only toasts, leaving isNeedPwd at its earlier value.
        mService.getYZM(phone, "1", new HttpCallback<YZM>() {
            @Override
            public void success(YZM result) {
                isNeedPwd = result.getNeedsetpwd();/*判断是否没有首次登陆的用戶*/
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    private void doSetNewPwd(String phone, String yzm) {
        Intent intent = new Intent(this, SetLoginPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("yzm", yzm);
        // Request code 1003 is shared with the WeChat phone-binding screen, so onActivityResult
        // handles both the same way.
        startActivityForResult(intent, 1003);
        overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request with RESULT_OK and code 1003 closes the login screen; cancelled or other
        // results leave it open for another attempt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1003) {//设置新密碼
                goback();
                overridePendingTransition(0, R.anim.bottom_exit);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Ending the running animator jumps the logo to that animation's final height before the
        // new one starts, so overlapping keyboard events never run two animators on the same view.
        if (mLogoAnimator != null) {
            mLogoAnimator.end();
            mLogoAnimator = null;
        }

        // Captured only on the first call, while the logo is still at full size; recapturing later
        // would make a shrunken height the new baseline.
        if (mLogoSize == null) {
            mLogoSize = new Pair<>(img_logo.getWidth(), img_logo.getHeight());
        }
        // Runs 1 to 0 when the keyboard shows and 0 to 1 when it hides, as the fraction of the
        // saved height.
        mLogoAnimator = ValueAnimator.ofFloat(isShow ? 1f : 0, isShow ? 0 : 1f);
        mLogoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = Float.parseFloat(animation.getAnimatedValue().toString());
                ViewGroup.LayoutParams params = img_logo.getLayoutParams();
                // Only the height is scaled; for example a 200-pixel logo at rate 0.25 gets height
                // 50, and the width stays as laid out.
                params.height = (int) (mLogoSize.second * rate);
                img_logo.setLayoutParams(params);
            }
        });
        mLogoAnimator.start();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Receives the result of the getPlatformInfo call made from onClick; only onComplete continues
     * the login, while error and cancel just log and toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("dev_wechat", "onStart");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i("dev_wechat2", "onComplete");
            // The profile map from the share SDK is handed on as is; loginByWechat reads its
            // "unionid" and "openid" keys.
            loginByWechat(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i("dev_wechat3", t.getMessage());
            showToast("失败：" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("dev_wechat4", "取消了");
            showToast("取消了");
        }
    };

    private void loginByWechat(Map<String, String> data) {
        final String wechat_unionid = data.get("unionid");
        final String wechat_openid = data.get("openid");
        Log.i("dev_login", "unionid: " + wechat_unionid + "     openid:" + wechat_openid);
        /*获取userinfo*/
        mService.registerByWX(wechat_openid, wechat_unionid, "", "", new HttpCallback<UserInfo>() {
            @Override
            public void success(UserInfo result) {
                // A log_id of "0" opens the phone-binding screen with both WeChat ids, and its OK
                // result ends this screen through onActivityResult; any other value counts as a
                // finished login.
                if (result.getLog_id().equals("0")) {//手机号未绑定、去绑定手机号界面
                    closeProgressDialog();
                    Intent intent = new Intent(LoginActivity.this, ChangeBangPhoneActivity.class);
                    intent.putExtra("unionid", wechat_unionid);
                    intent.putExtra("openid", wechat_openid);
                    startActivityForResult(intent, 1003);
                } else {//直接登录成功
                    closeProgressDialog();
                    mApp.getLoginManager().setUserInfo(result);
                    goback();
                    overridePendingTransition(0, R.anim.bottom_exit);
                }
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                // Fills the sss_tip_wrong format with the word "登录" and the exception message.
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong), "登录", e.getMessage()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume to the Umeng analytics agent; it is paired with the onPause
        // call below so each visit is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
