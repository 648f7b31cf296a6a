/*
 * Lists QuanziActivity items through ActivityManager, filtered by a status code and loaded in
 * pages. initView loads status -1; pull-to-refresh reloads the current status, and pull-load
 * appends the next page through loadMore. Each non-empty first-page load rebuilds a tab bar of
 * four status filters, and choosing a tab stores its status and reloads. Tapping an item opens its
 * URL in WapActivity, and the header button opens the user's own activities.
 */
package cn.tellefen.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.ActivityAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.SelectorMenuEntity;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.ActivityManager;
import cn.tellefen.app.utils.DateSerializer;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ListActivityActivity extends BaseActivity implements View.OnClickListener {
	private XListView mListView;
	private ActivityAdapter mAdapter;
	private ActivityManager mManager;
	private LoadStateView mLoadStateView;
	private List<QuanziActivity> mList;
	private LinearLayout layout;
	private CommonTabLayout ctlToolBarTab;
	/**
	 * Starts at -1, the pid of the first tab. It is kept so that refresh and retry reload the last
	 * chosen tab.
	 */
	private int status = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_activity);
		initView();
	}

	private void initView() {
		layout =  (LinearLayout)findViewById(R.id.layout);
		mListView = (XListView) findViewById(R.id.listview);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.quanzi_sqhd));
		findViewById(R.id.txt_edit).setVisibility(View.VISIBLE);
		ZUtil.setTextOfTextView(findViewById(R.id.txt_edit), getResources().getString(R.string.title_activity_my));
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();
		loadData(status);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData(status);
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the parent's adapter, so position is resolved by the adapter
				// the list actually uses.
				QuanziActivity item = (QuanziActivity) parent.getAdapter().getItem(position);
				// For example, "a.html?id=3" becomes "a.html?id=3&v=<unix time>" and "a.html"
				// becomes "a.html?v=<unix time>".
				Intent intent = new Intent(ListActivityActivity.this, WapActivity.class);
				// timestamp parameter keeps the web page from being served from cache
				intent.putExtra("url", item.getUrl() + (item.getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
				intent.putExtra("title", item.getTitle());
				startActivity(intent);
			}
		});
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.txt_edit).setOnClickListener(this);
	}

	private void loadData(final int status) {
		// Created once and reused, so its paging state (isLastPage, getAllList) carries across
		// loads and tabs. loadMore relies on this instance, which initView's first loadData always
		// creates.
		if (mManager == null) {
			mManager = new ActivityManager(this);
		}
		mManager.getList(status, new HttpCallback<ListBean<QuanziActivity>>() {
			@Override
			public void success(ListBean<QuanziActivity> result) {
				mList = result.getData();
				// An empty page hides the list and shows the no-item notice. fillMenu runs only in
				// the non-empty branch, so no tabs exist until a load returns items.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// Tabs are rebuilt on each non-empty load. fillMenu reuses the same tab view
					// and only resets its data and listener.
					fillMenu(getSelectorListData());
					mAdapter = new ActivityAdapter(ListActivityActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSearchView();
						loadData(status);
					}
				});
				onLoad();
			}
		});
	}

	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<QuanziActivity>>() {
			@Override
			public void success(ListBean<QuanziActivity> result) {
				// The manager's accumulated list replaces mList. The adapter is updated in place
				// rather than reset, so the scroll position is kept.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// On failure only a toast appears; the items already shown stay.
				DialogFactory.showToast(ListActivityActivity.this, e.getMessage());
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
		case R.id.txt_edit:
			// Goes through BaseActivity's doCheckLoginIntent rather than starting the activity
			// directly.
			doCheckLoginIntent(new Intent(this, ListMyActivityActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void fillMenu(final List<SelectorMenuEntity> titleList) {
		if (ctlToolBarTab == null) {
			// Inflated with attachToRoot false, then added only while the container is empty, so
			// repeated calls never stack tab bars.
			ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
		}
		ArrayList<CustomTabEntity> tabData = new ArrayList<CustomTabEntity>();
		for (int i = 0, j = titleList.size(); i < j; i++) {
			final int cur = i;
			tabData.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return titleList.get(cur).getText();
				}
				@Override
				public int getTabUnselectedIcon() {
					// Icon ids of 0 give text-only tabs.
					return 0;
				}
				@Override
				public int getTabSelectedIcon() {
					return 0;
				}
			});
		}
		ctlToolBarTab.setTabData(tabData);
		ctlToolBarTab.setTextsize(14);
		ctlToolBarTab.setTabPadding(0);
		ctlToolBarTab.setIndicatorWidth(25);
		if (layout.getChildCount() == 0) {
			layout.addView(ctlToolBarTab);
		}
		ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// The tab's pid string becomes the status code; for example, the third tab has pid
				// "1", which gives getList(1).
				status = Integer.parseInt(titleList.get(position).getPid());
				loadData(status);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
	}
	
	/**
	 * The pid strings -1, 0, 1 and 2 are in tab order and are the status codes that loadData
	 * sends.
	 */
	private List<SelectorMenuEntity> getSelectorListData() {
        List<SelectorMenuEntity> list = new ArrayList<SelectorMenuEntity>();
        list.add(new SelectorMenuEntity("-1", getResources().getString(R.string.little_activity_status_all)));
        list.add(new SelectorMenuEntity("0", getResources().getString(R.string.little_activity_status_nostart)));
        list.add(new SelectorMenuEntity("1", getResources().getString(R.string.little_activity_status_doing)));
        list.add(new SelectorMenuEntity("2", getResources().getString(R.string.little_activity_status_end)));
        return list;
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Pull-load stays available only while the manager reports more pages. onLoad is called on
		// both success and error of both requests, so the spinners always stop.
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
		// onResume and onPause are paired for Umeng session statistics.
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
