/*
 * Completes a registration: the phone and yzm arrive as intent extras, the user types a password,
 * and UserService.registerByYZM registers the account. On success the user is marked logged in,
 * the returned user info is stored, auto_login is set, and the screen returns RESULT_OK with a
 * bottom-exit animation.
 */
package cn.tellefen.app.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.user.UserInfo;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.SoftKeyboardUtil;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置登录密码
 */
public class SetLoginPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_pwd;

	private String phone = "", yzm = "";

	private UserService mService;

	public static final String PARAMS_PHONE = "phone";
	public static final String PARAMS_YZM = "yzm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		// getStringExtra returns null for a missing extra, and that null replaces the "" defaults.
		phone = getIntent().getStringExtra(PARAMS_PHONE);
		yzm = getIntent().getStringExtra(PARAMS_YZM);
		mService = new UserService(this);
		initView();
	}

	/**
	 * 添加事件
	 */
	private void initView() {
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_login).setOnClickListener(this);
	}

	private void doLogin() {
		final String pwd = edt_pwd.getText().toString();
		// Emptiness is the only check. Any other password text is sent exactly as typed.
		if (ZUtil.isNullOrEmpty(pwd)) {
			showToast(getResources().getString(R.string.tip_wrong_infomation));
		} else {
			mService.registerByYZM(phone, yzm, pwd, new HttpCallback<UserInfo>() {

				@Override
				public void success(UserInfo result) {
					// Login state, stored user info and the auto_login flag are all set before the
					// screen returns, so the caller receives RESULT_OK with the user already
					// logged in.
					Constant.isLogin = true;
					mApp.getLoginManager().setUserInfo(result);
					mApp.getConfig().setBoolean("auto_login", true);
					gobackWithResult(Activity.RESULT_OK, fromIntent);
					overridePendingTransition(0, R.anim.bottom_exit);
				}

				@Override
				public void error(Exception e) {
					showToast(e.getMessage());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			overridePendingTransition(0, R.anim.bottom_exit);
			break;
		case R.id.txt_login:
			// The keyboard is hidden before the request starts.
			SoftKeyboardUtil.hideSoftKeyboard(this);
			doLogin();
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
