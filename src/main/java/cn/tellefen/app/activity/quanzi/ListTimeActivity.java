/*
 * Shows the quanzi_shiguang timeline in a pull-to-refresh XListView, with like and detail actions
 * on each row and an add button that leads to AddTimeActivity. loadData fetches the first page
 * through TimeManager, rebuilds the adapter and restores the scroll position last recorded by the
 * idle scroll listener. loadMore fetches the next page through the same manager. A successful like
 * and any REFRESH event on the default EventBus both rerun loadData. The bus registration made in
 * onCreate is undone in onDestroy, and each network callback finishes in onLoad.
 */
package cn.tellefen.app.activity.quanzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.TimeAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.TimeManager;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListTimeActivity extends BaseActivity implements View.OnClickListener{

	private XListView mListView;
	private List<QuanziTime> mList;
	private LoadStateView mLoadStateView;
	private TimeManager mManager;
	private TimeAdapter mAdapter;
	/**
	 * Sends the like request. It is created in onCreate, before any row can be tapped.
	 */
	private OthersService mService;
	/**
	 * Holds the first visible position and that row's top offset. Both are saved whenever
	 * scrolling stops and reapplied after loadData swaps in a new adapter.
	 */
	private int scrollPos = 0;
	private int scrollTop = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mService = new OthersService(this);
		// Registered before initView starts the first load, and paired with the unregister in
		// onDestroy so the finished activity stops receiving events.
		EventBus.getDefault().register(this);
		initView();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		// The add button is made visible here, and its click is handled in onClick.
		findViewById(R.id.ibtn_add).setVisibility(View.VISIBLE);
		
		LinearLayout mTitlebar = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		TextView mTitle = (TextView) mTitlebar.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(mTitle, getResources().getString(R.string.quanzi_shiguang));
		mListView.addHeaderView(mTitlebar, null, false);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		
		showSearchView();
		loadData();
		
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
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
		setListener();
	}
	
	private void setListener(){
		findViewById(R.id.ibtn_add).setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					scrollPos = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(0);
					// getTop() is negative when the first row is partly scrolled off. With no
					// child rows, the offset falls back to 0.
					scrollTop = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	private void loadData() {
		if (mManager == null) {
			mManager = new TimeManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<QuanziTime>>() {

			@Override
			public void success(ListBean<QuanziTime> result) {
				mList = result.getData();
				if (mList.size() == 0) { // 无数据
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new TimeAdapter(ListTimeActivity.this, mList);
					mAdapter.setOnTimeListener(new TimeAdapter.OnTimeListener() {

						@Override
						public void doZan(View view, int position, QuanziTime item) {
							// A user without login or token is sent to LoginActivity instead, and
							// the return skips the like request.
							if(!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
								Intent it = new Intent(ListTimeActivity.this, LoginActivity.class);
								startActivity(it);
								overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
								return;
							}
							mService.addTimeZan(item.getId(), new HttpCallback<EntityString>() {

								@Override
								public void success(EntityString result) {
									// A successful like reloads the first page rather than
									// updating the row in place. The saved scroll position keeps
									// the view where it was.
									loadData();
								}

								@Override
								public void error(Exception e) {
									showToast(e.getMessage());
								}
							});
						}

						@Override
						public void doDetail(View view, int position, QuanziTime item) {
							Intent it = new Intent(ListTimeActivity.this, DetailTimeActivity.class);
							it.putExtra("time_id", item.getId());
							startActivity(it);
						}
					});
					mListView.setAdapter(mAdapter);
					// Restores the last idle position. For example, scrollPos 5 and scrollTop -40
					// put row 5 forty pixels above the list top, as it was before the reload.
					mListView.setSelectionFromTop(scrollPos, scrollTop);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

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

	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<QuanziTime>>() {

			@Override
			public void success(ListBean<QuanziTime> result) {
				// getAllList() holds every page fetched so far. The adapter object is kept, so
				// appended rows use the listener set when it was built.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page keeps the current rows and only shows a toast.
				DialogFactory.showToast(ListTimeActivity.this, e.getMessage());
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
			
		case R.id.ibtn_add:
			Intent it = new Intent(ListTimeActivity.this, AddTimeActivity.class);
			doCheckLoginIntent(it);
			break;

		default:
			break;
		}
	}
	
	//收到刷新事件时重新加载
	@Subscribe
	public void onEvent(BaseEvent event) {
		// Other event types are ignored. A REFRESH reloads from the first page and reapplies the
		// saved scroll position.
		if(event.what == EventType.REFRESH) {
			loadData();
		}
	}

	private void showSearchView(){
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	/**
	 * Stops both pull indicators because it runs after every response, and disables load-more once
	 * isLastPage() reports the end.
	 */
	private void onLoad() {
		if(mManager.isLastPage()){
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
		EventBus.getDefault().unregister(this);
	}
}
