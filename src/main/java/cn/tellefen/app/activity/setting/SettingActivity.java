/*
 * Settings screen that shows the app cache size and can clear it, opens the user agreement and
 * privacy pages in the web activity, and routes the password and phone rows to their edit screens
 * or to login. It also offers logout, and account cancellation after the user gives a reason. A
 * user counts as logged in only when Constant.isLogin is set and the user token is non-empty; the
 * two logout buttons are visible only in that state. The activity is registered with EventBus from
 * onCreate to onDestroy. Both logout paths post a LOGIN event so that every registered screen
 * rechecks its login-dependent views.
 */
package cn.tellefen.app.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.user.ChangePhoneActivity;
import cn.tellefen.app.activity.user.ChangePwdActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.dialog.ReasonDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.UserService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.FileHelper;
import cn.tellefen.app.utils.FileSizeUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class SettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Settings row whose value text holds the size string from getCacheSize; tapping it opens the
	 * clear-cache confirmation.
	 */
	private InfoItemView info_huancun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Registered before initView so that LOGIN events posted while the screen is open reach
		// onEvent; onDestroy undoes this.
		EventBus.getDefault().register(this);

		initView();

	}

	private void initView() {
		// Must be found before setListener, which attaches the click handler to this field
		// directly.
		info_huancun = (InfoItemView) findViewById(R.id.info_huancun);
		changExitBtn();
		setListener();
		// Fills the size on start; toClearCache calls it again after deleting, so the shown value
		// stays current.
		getCacheSize();

	}

	/**
	 * 注册监听
	 */
	private void setListener() {

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_logout).setOnClickListener(this);
		findViewById(R.id.txt_logout_out).setOnClickListener(this);
		findViewById(R.id.info_changephone).setOnClickListener(this);
		findViewById(R.id.info_changepwd).setOnClickListener(this);
		findViewById(R.id.info_xieyi).setOnClickListener(this);
		findViewById(R.id.info_zhengce).setOnClickListener(this);
		info_huancun.setOnClickListener(this);
	}

	/**
	 * 判断按钮是否显示
	 */
	private void changExitBtn() {
		// A set login flag with an empty token still counts as logged out and hides both buttons.
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_logout_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txt_logout).setVisibility(View.GONE);
			findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		// 跳转修改密码页面
		case R.id.info_changepwd:
			// Without a valid login the tap opens the login screen instead, entering from the
			// bottom.
			if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
				startActivity(new Intent(this, ChangePwdActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			}
			break;
		// 跳转修改手机号页面
		case R.id.info_changephone:
			if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
				startActivity(new Intent(this, ChangePhoneActivity.class));
				overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			}
			break;
		// 跳转到用户协议
		case R.id.info_xieyi:
			Intent intent2 = new Intent(this, WapActivity.class);
			// Both web rows pass a url and a localized title extra to WapActivity.
			intent2.putExtra("url", "https://wap.rentapp.example/index/serviceAgreements.html?app=1");
			intent2.putExtra("title", getResources().getString(R.string.title_yonghuxieyi));
			startActivity(intent2);
			break;
		// 跳转到隐私政策
		case R.id.info_zhengce:
			Intent intent3 = new Intent(this, WapActivity.class);
			intent3.putExtra("url", "https://wap.rentapp.example/index/privacyAgreements.html?app=1");
			intent3.putExtra("title", getResources().getString(R.string.title_yinsizhengce));
			startActivity(intent3);
			break;
		case R.id.info_huancun:
			clearCache();
			break;
		case R.id.txt_logout:
			// 退出登录
			UserExit();
			break;
		case R.id.txt_logout_out:
			// 退出账号注销
			UserExitForever();
			break;
		}
	}

	/**
	 * 获取缓存大小
	 */
	private void getCacheSize() {
		// Any failure while measuring is only printed, and the row keeps its previous value.
		try {
			String size = FileSizeUtil.getAutoFileOrFilesSize(mApp.getCacheDir()
					.getAbsolutePath());
			info_huancun.setValue(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除缓存确认对话框
	 */
	private void clearCache() {

		MyAlertDialog dialog = new MyAlertDialog(SettingActivity.this);
		dialog.builder();
		dialog.setTitle(getResources().getString(R.string.tip_title));
		dialog.setMsg(getResources().getString(R.string.tip_clear_huancun));
		// Cache is deleted only from the positive button; both buttons dismiss the dialog
		// themselves.
		dialog.setPositiveButton(getResources().getString(R.string.sure),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						toClearCache();
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(getResources().getString(R.string.cancel),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	/**
	 * 登录成功后需要修改界面显示的监听方法
	 * 
	 * @param event
	 */
	public void onEvent(BaseEvent event) {
		// Only LOGIN events are handled. UserExit posts this same type, so this screen also
		// receives its own logout event.
		if (event.what == EventType.LOGIN) {
			changeLoginStatus();
		}
	}

	private void changeLoginStatus() {
		if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
			findViewById(R.id.txt_logout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.txt_logout).setVisibility(View.GONE);
		}
	}

	/**
	 * 删除缓存
	 */
	protected void toClearCache() {
		// The null, exists and directory checks skip deletion when there is no cache folder to
		// clear.
		File cache = mApp.getCacheDir();
		if (cache != null && cache.exists() && cache.isDirectory()) {
			// 清除缓存数据
			FileHelper.deleteFolderFile(cache.getAbsolutePath(), false);
		}
		// The size is re-read and the success toast shown even when nothing was deleted.
		getCacheSize();
		showToast(getResources().getString(R.string.tip_clear_huancun_suc));
	}

	/**
	 * 退出登录
	 */
	public void UserExit() {
		// Local logout runs in this order: clear the session through the login manager, broadcast
		// LOGIN so that listeners recheck state, then hide both buttons here.
		mApp.getLoginManager().exit();
		showToast(getResources().getString(R.string.tip_logout));
		BaseEvent eventExit = new BaseEvent();
		eventExit.what = EventType.LOGIN;
		EventBus.getDefault().post(eventExit);

		findViewById(R.id.txt_logout).setVisibility(View.GONE);
		findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
	}

	/**
	 * 退出账号(注销)
	 */
	public void UserExitForever() {
		// The reason typed in the dialog is sent to UserService.logout. Only on success does the
		// same local logout sequence as UserExit run; on error the exception message is shown and
		// the login stays.
		new ReasonDialog(this, "原因", "请输入账号注销原因",
				new ReasonDialog.OnEdtStrSetListener() {

					@Override
					public void onEditString(String edtString) {
						UserService mService = new UserService(SettingActivity.this);
						mService.logout(edtString, new HttpCallback<EntityString>() {
							@Override
							public void success(EntityString result) {
								mApp.getLoginManager().exit();
								showToast(getResources().getString(R.string.tip_logout));
								BaseEvent eventExit = new BaseEvent();
								eventExit.what = EventType.LOGIN;
								EventBus.getDefault().post(eventExit);

								findViewById(R.id.txt_logout).setVisibility(View.GONE);
								findViewById(R.id.txt_logout_out).setVisibility(View.GONE);
							}

							@Override
							public void error(Exception e) {
								showToast(e.getMessage());
							}

						});
					}
				});
	}

	// 页面使用友盟监听
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rechecks the buttons when the user comes back to this screen, for example after logging
		// in from the password or phone row.
		changExitBtn();
	}

	// 页面使用友盟监听
	@Override
	protected void onResume() {
		super.onResume();
		changExitBtn();
		// The analytics agent is paired with onPause for page tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
