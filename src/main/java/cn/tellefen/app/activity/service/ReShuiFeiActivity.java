/*
 * Shows the hot-water fee prepayment plans for the contract id passed in the intent, building one
 * row per plan inside a plain LinearLayout rather than a list view. loadData fetches the plans
 * through ServiceService, and fillData rebuilds every row. Each row shows the title, period,
 * amount and a coloured status, plus a pay button that opens PayByReShuiFeiActivity. Data is
 * fetched during onCreate and again on every onResume, so coming back from the payment screen
 * reloads the plans.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.pay.PayByReShuiFeiActivity;
import cn.tellefen.app.entity.service.YuJiaoReShuiFei;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReShuiFeiActivity extends BaseActivity implements View.OnClickListener {

	private LoadStateView mLoadStateView;
	private LinearLayout layout;
	private ServiceService mService;

	private String hetong_id = "";

	private List<YuJiaoReShuiFei> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_reshuifei);

		mService = new ServiceService(this);

		// getStringExtra yields null when the extra is absent, which replaces the empty default.
		hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);

		initView();
	}

	private void initView() {

		// Status bar content is set for a dark background; on Lollipop and later, the layout
		// extends under a transparent status bar.
		applyLightStatusBar(false);
		View view = (View) findViewById(R.id.layout_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			
			int vis = getWindow().getDecorView().getSystemUiVisibility();

			// OR-ing keeps any visibility flags already set on the decor view.
			vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			
			getWindow().getDecorView().setSystemUiVisibility(vis);
				
			getWindow().setStatusBarColor(Color.TRANSPARENT);

			// The top bar is padded by the system status bar height so its content sits below the
			// bar; for example, a 72 px status bar gives 72 px of top padding.
			int statusBarHeight = this.getResources().getDimensionPixelSize(
					this.getResources().getIdentifier("status_bar_height", "dimen", "android"));
			
			view.setPadding(0, statusBarHeight, 0, 0);
				
		}

		layout = (LinearLayout) findViewById(R.id.layout);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();

		loadData();

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	private void loadData() {
		mService.getReShuiFeiuYuJiaoList(hetong_id, new HttpCallback<List<YuJiaoReShuiFei>>() {

			@Override
			public void success(List<YuJiaoReShuiFei> result) {
				mList = result;
				// Only the state view is hidden here; fillData rebuilds the rows themselves.
				mLoadStateView.setVisibility(View.GONE);

				fillData();
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.setVisibility(View.VISIBLE);
				// The message is a fixed prefix plus the exception message, and tapping the state
				// view retries the load.
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showSearchView();
						loadData();
					}
				});

			}
		});
	}

	private void fillData() {
		// Clearing first keeps repeated loads, such as the one in onResume, from stacking
		// duplicate rows.
		layout.removeAllViews();
		// 热水费预缴列表
		for (int i = 0; i < mList.size(); i++) {

			// A final copy of the loop index is needed so the anonymous click listener can capture
			// it.
			final int ii = i;

			RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_reshuifei,
					null);

			ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_title), mList.get(i).getTitle());
			ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_info), mList.get(i).getDate_period());
			ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_money), "¥" + mList.get(i).getMoney());
			ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_status), mList.get(i).getPlan_status_name());
			((TextView) layout_item.findViewById(R.id.txt_status))
					.setTextColor(getResources()
							.getColor(mList.get(i).getPlan_status() == 2 ? R.color.colorAccent : R.color.green));

			layout_item.findViewById(R.id.txt_jiaofei)
					.setVisibility(mList.get(i).getShow_btn() == 1 ? View.VISIBLE : View.GONE);
			layout_item.findViewById(R.id.txt_jiaofei).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ReShuiFeiActivity.this, PayByReShuiFeiActivity.class);
					// The contract id, plan id and amount are the extras the payment screen
					// receives.
					intent.putExtra("hetong_id", hetong_id);
					intent.putExtra("plan_id", mList.get(ii).getId());
					intent.putExtra("pay_money", mList.get(ii).getMoney());
					startActivity(intent);
				}
			});

			layout.addView(layout_item);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ibtn_reback:
			goback();
			break;

		default:
			break;
		}
	}

	private void showSearchView() {
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Shows the loading view and fetches the plans again on every resume.
		showSearchView();

		loadData();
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
