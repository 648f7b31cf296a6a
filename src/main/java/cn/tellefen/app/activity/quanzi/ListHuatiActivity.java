/*
 * Shows the quanzi_huati list in a pull-to-refresh XListView, with a LoadStateView that covers the
 * loading, empty and error states. loadData fetches the first page through HuatiManager and
 * replaces the adapter. loadMore asks the same manager for the next page and rebinds the adapter
 * to the manager's accumulated list. Both paths end in onLoad, which stops the pull spinners and
 * turns load-more off once the manager reports the last page. Tapping a row opens
 * DetailHuatiActivity with that row's id.
 */
package cn.tellefen.app.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.HuatiAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziHuati;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HuatiManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ListHuatiActivity extends BaseActivity implements View.OnClickListener{

	private XListView mListView;
	private List<QuanziHuati> mList;
	private LoadStateView mLoadStateView;
	/**
	 * Created by the first loadData and kept for the activity's life. loadMore and onLoad read it
	 * without a null check, so they rely on loadData having run first.
	 */
	private HuatiManager mManager;
	private HuatiAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		
		LinearLayout mTitlebar = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
		TextView mTitle = (TextView) mTitlebar.findViewById(R.id.txt_title);
		ZUtil.setTextOfTextView(mTitle, getResources().getString(R.string.quanzi_huati));
		// Passing false for isSelectable keeps the title row from firing item clicks.
		mListView.addHeaderView(mTitlebar, null, false);

		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		
		// The loading view goes up before the request starts, so the list stays hidden until a
		// callback picks the list, empty or error view.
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
				// The position counts header rows, so the item is read through the list's own
				// adapter, which accounts for the headers, rather than from mAdapter.
				QuanziHuati item = (QuanziHuati) parent.getAdapter().getItem(position);
				Intent it = new Intent(ListHuatiActivity.this, DetailHuatiActivity.class);
				it.putExtra("huati_id", item.getId());
				startActivity(it);
			}
		});
		setListener();
	}
	
	private void setListener(){
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}
	
	private void loadData() {
		if (mManager == null) {
			mManager = new HuatiManager(this);
		}
		mManager.getList(1, new HttpCallback<ListBean<QuanziHuati>>() {

			@Override
			public void success(ListBean<QuanziHuati> result) {
				mList = result.getData();
				if (mList.size() == 0) { // 无数据
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A refresh builds a fresh adapter over the returned page and discards any
					// pages that loadMore had added.
					mAdapter = new HuatiAdapter(ListHuatiActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				// The retry listener is attached only on failure. showSearchView clears it, so
				// taps during the retried load do nothing.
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
		mManager.searchMore(new HttpCallback<ListBean<QuanziHuati>>() {

			@Override
			public void success(ListBean<QuanziHuati> result) {
				// The adapter is rebound to getAllList() rather than to result, so it shows every
				// page fetched so far, not just the new one.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page leaves the current rows in place and only shows a toast.
				DialogFactory.showToast(ListHuatiActivity.this, e.getMessage());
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

	private void showSearchView(){
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	/**
	 * Runs after every response, success or failure, so both pull indicators are stopped here
	 * whichever gesture started the request.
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
	}
}
