/*
 * Lists the user's activities in a pull-to-refresh XListView and opens a tapped one as a web page
 * in WapActivity. loadData fetches the first page through ActivityMyManager and rebuilds the
 * adapter. loadMore fetches the next page through the same manager and rebinds the adapter to its
 * accumulated list. Each callback finishes in onLoad, which stops the pull indicators and disables
 * load-more on the last page. While loading and after an error, LoadStateView covers the list;
 * after an error, tapping it retries.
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
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.ActivityAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.ActivityMyManager;
import cn.tellefen.app.utils.DateSerializer;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的活动
 * 
 */
public class ListMyActivityActivity extends BaseActivity implements View.OnClickListener{

	private XListView mListView;
	private List<QuanziActivity> mList;
	private LoadStateView mLoadStateView;
	/**
	 * Built by the first loadData. loadMore and onLoad use it unguarded, which works because
	 * initView calls loadData before the pull listener is set.
	 */
	private ActivityMyManager mManager;
	private ActivityAdapter mAdapter;
	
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
		ZUtil.setTextOfTextView(mTitle, getResources().getString(R.string.title_activity_my));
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QuanziActivity item = (QuanziActivity) parent.getAdapter().getItem(position);
				Intent it = new Intent(ListMyActivityActivity.this, WapActivity.class);
				// A v parameter holding DateSerializer's getUnixTime() value is appended. It uses
				// & when the URL already has a query and ? otherwise, so "a?id=3" becomes
				// "a?id=3&v=<time>" and "a" becomes "a?v=<time>".
				it.putExtra("url", item.getUrl() + (item.getUrl().contains("?") ? "&" : "?") + "v=" + new DateSerializer().getUnixTime());
				it.putExtra("title", item.getTitle());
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
			mManager = new ActivityMyManager(this);
		}
		mManager.getList(new HttpCallback<ListBean<QuanziActivity>>() {

			@Override
			public void success(ListBean<QuanziActivity> result) {
				mList = result.getData();
				// Success always switches to the list, with no separate empty-state branch, so an
				// empty page shows just the header.
				mLoadStateView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAdapter = new ActivityAdapter(ListMyActivityActivity.this, mList);
				mListView.setAdapter(mAdapter);
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				// The error text is the fixed prefix plus the exception message. The retry
				// listener set next makes the whole load-state view tappable.
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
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
		mManager.searchMore(new HttpCallback<ListBean<QuanziActivity>>() {

			@Override
			public void success(ListBean<QuanziActivity> result) {
				// getAllList() holds every page fetched so far, so the adapter shows old and new
				// rows together.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				// A failed next page keeps the current rows and only toasts the message.
				DialogFactory.showToast(ListMyActivityActivity.this, e.getMessage());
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
	 * Runs after every response, so whichever pull gesture started the request has its indicator
	 * stopped. Load-more stays enabled until isLastPage() is true.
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
