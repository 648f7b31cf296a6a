/*
 * Shows the MenDianGuanJiaItem list for the store id passed in the intent, fetched through
 * OthersService. A result either fills the list through a fresh MenDianGuanJiaAdapter or, when
 * empty, shows the load-state view with an icon and a notice. An error shows its message and makes
 * the load-state view start the load again when tapped.
 */
package cn.tellefen.app.activity.mendian;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.MenDianGuanJiaAdapter;
import cn.tellefen.app.entity.mendian.MenDianGuanJiaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import java.util.List;

/**
 * 门店管家
 */
public class ListGuanJiaActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	private LoadStateView mLoadStateView;
	private MenDianGuanJiaAdapter mAdapter;
	private List<MenDianGuanJiaItem> mList;

	public static final String PARAMS_MENDAIN_ID="mendian_id";

	private String mendian_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_demo);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), "门店管家");
		// Null when the extra is absent; used as-is for every request, including retries.
		mendian_id = getIntent().getStringExtra(PARAMS_MENDAIN_ID);

		initView();
	}

	/**
	 * 初始化源件
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// setListener also starts the first load, so both views must be looked up before it is
		// called.
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

		showSearchView();
		loadData();
	}


	private void loadData() {
		new OthersService(this).getMendianGuanJiaList(mendian_id,new HttpCallback<List<MenDianGuanJiaItem>>() {

			@Override
			public void success(List<MenDianGuanJiaItem> result) {
				// Each load replaces the list and, when it is not empty, gets a new adapter rather
				// than updating the old one.
				mList = result;
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView
							.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources()
							.getString(R.string.tip_no_seachitem));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new MenDianGuanJiaAdapter(ListGuanJiaActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView("加载失败："
						+ e.getMessage());
				// After an error, tapping the load-state view retries. showSearchView clears this
				// listener before the retry's load.
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showSearchView();
						loadData();
					}
				});
			}
		});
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

	/**
	 * 加载状态
	 */
	private void showSearchView() {
		// Hides the list and shows the loading view, removing any retry listener left by an
		// earlier error.
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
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
