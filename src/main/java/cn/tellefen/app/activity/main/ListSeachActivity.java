/*
 * Searches MenDianItem records for the city id passed in the intent and shows the results as a
 * paged, pull-to-refresh list; tapping a row opens MenDianDetailActivity. The search text is taken
 * from the edit box only when a search is submitted, by the button or the keyboard. It is stored
 * in seachTxt and reused by every later first-page load. loadData fetches the first page through a
 * lazily created MenDianManager, loadMore asks that same manager for the next page, and onLoad
 * reads its paging state.
 */
package cn.tellefen.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.adapter.MenDianAdapter;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.MenDianManager;
import cn.tellefen.app.utils.SoftKeyboardUtil;
import cn.tellefen.app.widget.ClearEditText;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListSeachActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Intent extra key for the city id used in every search request.
	 */
	public static final String PARAMS_CITY_ID = "city_id";
	
	// 显示列表
    private XListView mListView;
    // 列表适配器
    private MenDianAdapter mAdapter;
    // 管理类（请求网络获得并返回数据）
    private MenDianManager mManager;
    // 缓存列表
    private List<MenDianItem> mList;

    private LoadStateView mLoadStateView;
    
    private ClearEditText edtSeach;

    private String cityId = "320100";
    private String areaId = "0";
    /**
     * Last submitted search text, set only in doSeach. A pull-down refresh reuses it, so text that
     * was typed but not submitted is ignored.
     */
    private String seachTxt = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seach);
		initView();
	}

	private void initView() {
		MyApplication application = (MyApplication) (MyApplication) getApplication();
		mListView = (XListView) findViewById(R.id.listview);
		edtSeach = (ClearEditText) findViewById(R.id.edt_seach);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		// The extra replaces the default city id before the first search starts below.
		cityId = getIntent().getStringExtra(PARAMS_CITY_ID);

		loadData();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_seach).setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadData();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenDianItem item = (MenDianItem) parent.getAdapter().getItem(
						position);
				Intent i = new Intent(ListSeachActivity.this,
						MenDianDetailActivity.class);
				// The row's id goes to the detail screen as a string extra under this key.
				i.putExtra("mendain_detail",
						String.valueOf(item.getId()));
				startActivity(i);
			}
		});
		edtSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Searches on the keyboard's send or done action, or on an Enter key press. The
				// event can be null for IME actions, hence the null check, and only key-down
				// counts, so one press searches once.
				if (actionId == EditorInfo.IME_ACTION_SEND // 点击回车进行查询
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (null != event
								&& KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
								.getAction())) {
					doSeach();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * Every call first hides the list behind the loading view, pull-down refreshes included. It
	 * then requests the first page with the city id and the stored search text.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new MenDianManager(ListSeachActivity.this);
		}
		showSearchView();
		mManager.getList(cityId, "", seachTxt,
				new HttpCallback<ListBean<MenDianItem>>() {

					@Override
					public void success(ListBean<MenDianItem> result) {
						// Each success builds a new adapter; zero results hide the list and show
						// the no-search-item tip.
						mList = result.getData();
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
							mAdapter = new MenDianAdapter(
									ListSeachActivity.this, mList);
							mListView.setAdapter(mAdapter);
						}
						onLoad();
					}

					@Override
					public void error(Exception e) {
						mListView.setVisibility(View.GONE);
						mLoadStateView.setVisibility(View.VISIBLE);
						// Errors show the formatted message and turn the state view into a retry
						// button.
						mLoadStateView.showCustomNullTextView(String.format(
								getResources().getString(
										R.string.sss_load_fail_reason),
								e.getMessage()));
						mLoadStateView
								.setFullScreenListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										showSearchView();
										loadData();
									}
								});
						onLoad();
					}
				});
	}

	/**
	 * Expects mManager and mAdapter to be set by an earlier non-empty search. The adapter is given
	 * the manager's combined list, and a failure leaves the rows in place and only shows a toast.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<MenDianItem>>() {

			@Override
			public void success(ListBean<MenDianItem> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				DialogFactory.showToast(ListSeachActivity.this, e.getMessage());
				onLoad();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_reback:
            goback();
			break;
		case R.id.txt_seach:
			doSeach();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the box text before hiding the keyboard and reloading, so the new text is what
	 * loadData sends.
	 */
	private void doSeach() {
		seachTxt = edtSeach.getText().toString();
		SoftKeyboardUtil.hideSoftKeyboard(this);
		loadData();
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Stops both pull animations and disables pull-up loading once the manager reports the last
	 * page.
	 */
	private void onLoad() {
		if (mManager.isLastPage()) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume call here is matched by the onPause call below, and the two must stay
		// paired.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

}
