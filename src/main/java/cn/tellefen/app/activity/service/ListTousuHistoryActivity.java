/*
 * Lists FixOrTousuItem records of type 2, which the row click marks as complaints, in a
 * pull-to-refresh list that also loads further pages when pulled at the bottom. loadData creates
 * the FixOrTousuManager on first use and replaces the rows with the first page. loadMore asks the
 * same manager for the next page and redraws from its accumulated list. After every response,
 * onLoad stops both indicators and enables load-more only while the manager says more pages
 * remain.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.FixOrTousuAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.FixOrTousuItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.FixOrTousuManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListTousuHistoryActivity extends BaseActivity implements View.OnClickListener{

	private FixOrTousuManager mManager;
	private XListView mListView;
	private LoadStateView mLoadStateView;
	private List<FixOrTousuItem> mList;
	private FixOrTousuAdapter mAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		initView();
	}

	private void initView(){
		mListView = (XListView) findViewById(R.id.listview);
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title,null);
		TextView title = (TextView) layout.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(title, getResources().getString(R.string.title_tousuhistory));
		// Added as a non-selectable header, so it scrolls with the rows and counts in list
		// positions.
		mListView.addHeaderView(layout,null,false);
		
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		showSearchView();
		
		// loadData runs before the listeners are attached; it also creates mManager, which
		// loadMore and onLoad depend on.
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
			
				// Positions include the header views, so the item is read through the list's own
				// adapter, which accounts for them, rather than from mAdapter by raw position.
				FixOrTousuItem item = (FixOrTousuItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ListTousuHistoryActivity.this, FixOrTousuDetailActivity.class);
				intent.putExtra("detail_id", item.getId());
				// 2 表示投诉
				intent.putExtra("type_id", 2);
				startActivity(intent);
			}
		});
		
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

	}
	
	private void loadData() {
		// Created lazily on the first load and reused afterwards, so its paging state carries over
		// from loadData into loadMore.
		if(mManager == null)
			mManager = new FixOrTousuManager(ListTousuHistoryActivity.this);

		// Type 2 matches the type_id the detail screen is given for these rows.
		mManager.getList(2, new HttpCallback<ListBean<FixOrTousuItem>>() {
			@Override
			public void success(ListBean<FixOrTousuItem> result) {
				// A refresh replaces mList with the first page and builds a new adapter for it.
				mList = result.getData();
				
				// 判断列表数据是否为空
				if(mList.size() == 0){
					mListView.setVisibility(View.GONE);
        			mLoadStateView.setVisibility(View.VISIBLE);
        			mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
        			mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
        			
				} else {
					
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mAdapter = new FixOrTousuAdapter(ListTousuHistoryActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),e.getMessage()));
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
		
		mManager.searchMore(new HttpCallback<ListBean<FixOrTousuItem>>() {
			@Override
			public void success(ListBean<FixOrTousuItem> result) {
				
				// Rows come from the manager's getAllList, which holds every page fetched so far;
				// the existing adapter is refilled in place instead of being replaced.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed page only shows a toast, and the rows already shown stay visible.
				showToast(e.getMessage());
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
	
	private void onLoad() {
		// Example: once the manager reports the last page, pulling up at the bottom no longer
		// loads; otherwise it stays enabled for the next loadMore.
		if(mManager.isLastPage()){
			mListView.setPullLoadEnable(false);
		}else{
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
	}

	
}
