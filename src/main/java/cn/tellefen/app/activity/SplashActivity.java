/*
 * Startup screen that decides when to enter MainActivity. It runs only as the root of its task.
 * After creation it reads the first-use flag, shows an agreement dialog on first use, requests
 * three permissions and then calls init. init needs a network connection; it sets up push,
 * restores login state and fetches a splash ad, and otherwise offers network settings and retries
 * when the user comes back. delayStartHomeActivity either opens home at once or after a countdown.
 * isPass stops the countdown from opening home a second time after the user skips or taps the ad.
 */
package cn.tellefen.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.XieYiDialog;
import cn.tellefen.app.entity.SplashAD;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.AppStatusManager;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.NetworkUtil;
import cn.tellefen.app.utils.UMengPushUtil;
import cn.tellefen.app.utils.ZUtil;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

public class SplashActivity extends Activity implements View.OnClickListener{
	/**
	 * Set in onCreate; delayStartHomeActivity measures elapsed time from it.
	 */
	private long startTime;
	private ImageView img_ad;
	private TextView txt_pass;
	private MainService mService;
	private SplashAD splashAD;
	private MyApplication mApp;
	private boolean  isPass = false;
	private boolean  isFirsrtUse = false;
	private boolean  isNetSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mApp = (MyApplication) getApplication();
		// When this is not the root of its task, it finishes without creating the service or
		// looking up views.
		if (!this.isTaskRoot()) {
			finish();
		} else {
			mService=new MainService(this);
			img_ad=(ImageView)this.findViewById(R.id.img_ad);
			txt_pass=(TextView)this.findViewById(R.id.txt_pass);
			//记录启动时间
			startTime=System.currentTimeMillis();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Defaults to true when the key has never been stored.
		isFirsrtUse=mApp.getConfig().getBoolean("is_first_use",true);
		showXieYiDialog();
	}

	private void showXieYiDialog()
	{
		if (isFirsrtUse) {
			XieYiDialog xieYiDialog = new XieYiDialog(SplashActivity.this, R.style.dialog_center, new XieYiDialog.OnSureListener() {
				@Override
				public void onSure() {
					// RxPermissions emits true only when all requested permissions are granted.
					// init runs either way, and location starts only when all of them are granted.
					RxPermissions rp = new RxPermissions(SplashActivity.this);
					rp.request(Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					).subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							if (aBoolean) {
								init();
								mApp.getLocationManager().start();
							} else {
								init();
							}
						}
					});
				}

				@Override
				public void onExit() {
					// Declining the agreement finishes the activity and kills the process.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			xieYiDialog.show();
		}
		else
		{
			RxPermissions rp = new RxPermissions(this);
			rp.request(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) throws Exception {
					if (aBoolean) {
						init();
						mApp.getLocationManager().start();
					} else {
						init();
					}
				}
			});
		}
	}

	private void init()
	{
		if (isNetworkConnected(this)) {
			UMengPushUtil.init(mApp);

			// Constant.isLogin is updated only when auto_login is on; otherwise it keeps whatever
			// value it had.
			boolean auto_login = mApp.getConfig().getBoolean("auto_login");
			if (auto_login) {
				Constant.isLogin = mApp.getLoginManager().isLogin();
				Log.i("xliang", "isLogin -- " + Constant.isLogin);
				if (mApp.getLoginManager().isLogin()) {
					mApp.getLoginManager().setUserInfo(mApp.getLoginManager().getUserInfo());
				}
			}
			mService.getSplashAD(new HttpCallback<SplashAD>() {
				@Override
				public void success(SplashAD result) {
					// The ad is used only when the result is non-null and has a non-empty picture;
					// in every other case the app goes straight to the delay.
					if (result != null && !ZUtil.isNullOrEmpty(result.getPicture())) {
						splashAD = result;
						SplashActivity.this.findViewById(R.id.txt_pass).setVisibility(View.VISIBLE);
						SplashActivity.this.findViewById(R.id.txt_pass).setOnClickListener(SplashActivity.this);
						img_ad.setOnClickListener(SplashActivity.this);
						// Loads only while the activity is alive. The URL has https replaced by
						// http and asks for half the view size; a 1920 by 1080 view gives
						// h_960,w_540.
						if (!ZUtil.isDestroy(SplashActivity.this))
							Glide.with(getApplicationContext())
									.load(result.getPicture().replace("https", "http") +
											String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", img_ad.getHeight() / 2, img_ad.getWidth() / 2))
									.into(img_ad);
						delayStartHomeActivity();
					} else {
						delayStartHomeActivity();
					}
				}

				@Override
				public void error(Exception e) {
					delayStartHomeActivity();
				}
			});
		} else {
			showNetSet();
		}
	}

	private void delayStartHomeActivity(){
		Log.i("xliang", "delayStartHomeActivity: " + (System.currentTimeMillis() - startTime));
		//启动广告延时
		int maxSecond=1;
		// For example, if the ad response arrives 2500 ms after onCreate, home opens at once.
		// Earlier responses fade in over 1500 ms and count down 1 second, or 3 seconds when an ad
		// was accepted.
		if (System.currentTimeMillis() - startTime > 2000) {
			startHomeActivity();
		} else {
			AlphaAnimation in = new AlphaAnimation(0, 1);
			in.setDuration(1500);
			in.setFillAfter(true);
			img_ad.startAnimation(in);
			txt_pass.startAnimation(in);
			if (splashAD != null){
				maxSecond=3;
			}
			final int finalMaxSecond = maxSecond;
			DelayAction delayAction = new DelayAction(this,finalMaxSecond);
			delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onTime(int second) {
					// Shows the seconds left; with a maximum of 3, tick 1 shows 2s.
					ZUtil.setTextOfTextView(txt_pass,getResources().getString(R.string.pass)+"\n"+(finalMaxSecond-second)+"s");
				}

				@Override
				public void onStop() {
					// isPass is set by the skip button or an ad tap, which have already started
					// home.
					if (!isPass) {
						startHomeActivity();
					}
				}
			});
			delayAction.start();
		}
	}

	private void startHomeActivity() {
		// Setting status 1 stops MainActivity.onCreate from sending the user back here.
		AppStatusManager.getInstance().setAppStatus(1);
		Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(mIntent);
		this.finish();
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}


	/** 设置网络 */
	public void showNetSet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络设置");
		builder.setMessage("网络不可用，请进行网络设置");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = null;
				// SDK levels above 10 use the wireless settings action; older ones target the
				// settings component directly.
				if (Build.VERSION.SDK_INT > 10)
				{
					intent = new Intent("android.settings.WIRELESS_SETTINGS");
				}
				else
				{
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				// Makes onResume call init again when the user returns from settings.
				isNetSet = true;
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		builder.create().show();
	}

	/** 启动页屏蔽返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed so the splash screen cannot be left with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (isNetSet) {
			isNetSet = false;
			init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_ad:
				// An ad tap does anything only when the ad has a URL; home is started first so the
				// web page opens on top of it.
				if (!ZUtil.isNullOrEmpty(splashAD.getUrl())){
					isPass = true;
					startHomeActivity();
					Intent intent = new Intent(this,WapActivity.class);
					intent.putExtra("url",splashAD.getUrl());
					intent.putExtra("title",splashAD.getTitle());
					startActivity(intent);
				}
				break;
			case R.id.txt_pass:
				isPass = true;
				startHomeActivity();
				break;
		}
	}

	/**
	 * Returns true when connected; otherwise it shows a toast and returns false, which init
	 * answers with the network settings dialog.
	 */
	public boolean isNetworkConnected(Context context) {
		boolean flag = false;
		boolean isNetworkConnected = NetworkUtil.isConnected(context);
		if (!isNetworkConnected) {
			Toast.makeText(getApplicationContext(),
					"当前无网络连接，请检查一下吧！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
}
