/*
 * Shows the app name and version and opens three web pages in WapActivity, one per row, each with
 * its own title. Clicks go through a single onClick switch, and openWeb is the shared step that
 * packs the URL and title into the intent.
 */
package cn.tellefen.app.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.service.ServiceUrl;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名、版本号；公司介绍、用户协议、隐私政策网页。
 */
public class AboutUsActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		initView();
	}

	private void initView() {
		// 版本号：MyApplication 启动时由 AppUtils 读入 Constant.VERSION
		ZUtil.setTextOfTextView(findViewById(R.id.txt_app_name), getResources().getString(R.string.app_name));
		// The version template takes Constant.VERSION as its one argument.
		ZUtil.setTextOfTextView(findViewById(R.id.txt_version),
				String.format(getResources().getString(R.string.sss_about_version), Constant.VERSION));

		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.info_about).setOnClickListener(this);
		findViewById(R.id.info_xieyi).setOnClickListener(this);
		findViewById(R.id.info_zhengce).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		// 公司介绍
		case R.id.info_about:
			openWeb(ServiceUrl.WEB_ABOUT_US, getResources().getString(R.string.title_about_us));
			break;
		// 用户协议
		case R.id.info_xieyi:
			openWeb(ServiceUrl.WEB_TELLEFEN_XIEYI, getResources().getString(R.string.title_yonghuxieyi));
			break;
		// 隐私政策
		case R.id.info_zhengce:
			openWeb(ServiceUrl.WEB_TELLEFEN_ZHENGCE, getResources().getString(R.string.title_yinsizhengce));
			break;
		default:
			break;
		}
	}

	/**
	 * The extras use the literal keys "url" and "title" rather than constants, so renaming a key
	 * here needs the same change where it is read.
	 */
	private void openWeb(String url, String title) {
		Intent intent = new Intent(this, WapActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
