/*
 * Shows a paged, pull-to-refresh list of NewsStory items and opens a story's URL in WapActivity
 * when its row is tapped. initView builds the header and the listeners and starts the first load.
 * loadData fetches the first page through a lazily created NewsOrStoryManager, and loadMore asks
 * that same manager for the next page. The manager's paging state drives onLoad, and a
 * LoadStateView takes the list's place while loading, when the result is empty, or after an error.
 */
package cn.tellefen.app.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.NewsAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.NewsOrStoryManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

public class ListNewsActivity extends BaseActivity implements
        View.OnClickListener {

	// 显示列表
    private XListView mListView;
    // 列表适配器
    private NewsAdapter mAdapter;
    // 管理类（请求网络获得并返回数据）
    private NewsOrStoryManager mManager;
    // 缓存列表
    private List<NewsStory> mList;

    private LoadStateView mLoadStateView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		initView();
	}

	private void initView() {

		mListView = (XListView) findViewById(R.id.listview);
		// The title layout becomes a non-selectable header, so it scrolls with the news rows and
		// ignores taps.
		LinearLayout top_dottom = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_title, null);
        TextView title = (TextView) top_dottom.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title,
                getResources().getString(R.string.main_tip_news));
        mListView.addHeaderView(top_dottom, null, false);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// The list is hidden behind the loading view before the first request starts.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Resolving the row through the list's own adapter keeps the header row counted in
				// position.
				NewsStory item = (NewsStory) parent.getAdapter().getItem(
						position);
				// WapActivity receives the story's url and title as extras.
				Intent i = new Intent(ListNewsActivity.this, WapActivity.class);
				i.putExtra("url", item.getUrl());
				i.putExtra("title", item.getTitle());
				startActivity(i);
			}
		});
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	/**
	 * Called for the first load, for a pull-down refresh and for the retry tap. The manager is
	 * made only once, so its paging state carries over to loadMore and onLoad.
	 */
	private void loadData() {
		if (mManager == null) {
			mManager = new NewsOrStoryManager(ListNewsActivity.this);
		}

		// The leading argument is passed as it stands. Each success builds a new adapter, so a
		// refresh replaces the rows shown.
		mManager.getList(1, new HttpCallback<ListBean<NewsStory>>() {

			@Override
			public void success(ListBean<NewsStory> result) {
				mList = result.getData();
				// An empty first page keeps the list hidden and shows the no-item icon and tip
				// instead.
				if (mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView
							.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources()
							.getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new NewsAdapter(ListNewsActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				// On failure the message is formatted into the fail text and the state view
				// becomes a retry target; showSearchView removes that listener again before
				// reloading.
				mLoadStateView.showCustomNullTextView(String.format(
						getResources().getString(
								R.string.sss_load_fail_reason), e.getMessage()));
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

	/**
	 * Relies on mManager and mAdapter being set by an earlier non-empty loadData. Success feeds
	 * the adapter the manager's combined list; failure only shows a toast and keeps the current
	 * rows.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<NewsStory>>() {

			@Override
			public void success(ListBean<NewsStory> result) {
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				DialogFactory.showToast(ListNewsActivity.this, e.getMessage());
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
		default:
			break;
		}
	}

	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	/**
	 * Stops both pull animations and turns pull-up loading off once the manager reports the last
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
	}

	@Override
	protected void onPause() {
		super.onPause();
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
