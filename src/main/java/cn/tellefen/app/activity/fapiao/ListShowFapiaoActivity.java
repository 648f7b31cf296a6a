/*
 * Shows a numbered list of invoice links supplied by the caller and opens a tapped link in
 * whatever app handles a view intent. onCreate reads the list, then initView hides the load-state
 * view and builds one row per link. The back button returns to the previous screen.
 */
package cn.tellefen.app.activity.fapiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import java.util.List;

public class ListShowFapiaoActivity extends BaseActivity implements OnClickListener {

	public static final String PARAMS_PAPIAO_LIST = "fapiao_list";
	private List<String> mList;
	private LoadStateView mLoadStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_show_fapiao);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.tip_fp_detail));
		// The extra under PARAMS_PAPIAO_LIST must be present, because fillData reads its size; the
		// cast is unchecked, so its elements are used as strings.
		mList = (List<String>) fromIntent.getSerializableExtra(PARAMS_PAPIAO_LIST);
		initView();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		loadData();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	private void loadData() {
		mLoadStateView.setVisibility(View.GONE);
		fillData(mList);
	}

	private void fillData(List<String> list) {
		LinearLayout yhqLayout = (LinearLayout) findViewById(R.id.layout);
		yhqLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final String url = list.get(i);
			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_show_fapiao,
					null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
			// Rows are numbered from 1, so the first link's title shows 1.
			ZUtil.setTextOfTextView(title, String.format(getResources().getString(R.string.sss_kaipiao_show_num),
					String.valueOf(i + 1)));
			layout_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each row captures its own url; the view intent with FLAG_ACTIVITY_NEW_TASK
					// hands the parsed Uri to another app.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			yhqLayout.addView(layout_item);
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

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
