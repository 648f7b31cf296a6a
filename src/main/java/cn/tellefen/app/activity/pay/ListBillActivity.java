/*
 * Shows the bills for the id passed under Constant.PARAMS_HETONG_ID, filtered by a row of tabs
 * whose selected pid becomes the type sent to BillManager.getList. A full load (start, pull-down,
 * tab change, retry tap, PAY_SUCCESS event) goes through loadData and replaces the adapter.
 * Pull-up goes through loadMore, which shows the manager's accumulated list. Every response ends
 * in onLoad, which stops the pull indicators and turns paging on or off from the manager's
 * last-page flag. The activity is registered on EventBus in onCreate and unregistered in
 * onDestroy.
 */
package cn.tellefen.app.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.fapiao.ListBillFapiaoActivity;
import cn.tellefen.app.adapter.BillAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.SelectorMenuEntity;
import cn.tellefen.app.entity.pay.BillItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.BillManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListBillActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout;
	private XListView mListView;
	private List<BillItem> mList;
	private BillAdapter mAdapter;
	private TextView txt_kaipiao;
	
	private BillManager mManager;
	private LoadStateView mLoadStateView;
	/**
	 * Becomes null in onCreate if the intent carries no such extra, since getStringExtra returns
	 * null for a missing key; it is passed to getList and forwarded to the invoice list.
	 */
	private String hetong_id = "";
	/**
	 * Filter value for getList; 0 matches the pid of the first tab, and onTabSelect replaces it
	 * with the parsed pid of the chosen tab.
	 */
	private int type = 0;
	private CommonTabLayout ctlToolBarTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_bill);
		// Read before initView because initView already calls loadData, which sends hetong_id.
		hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);
		// Registration lets onEvent receive posted events; it must stay paired with the unregister
		// in onDestroy.
		EventBus.getDefault().register(this);
		initView();
	}

	@SuppressLint("WrongViewCast")
	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		layout = (LinearLayout) findViewById(R.id.layout);
		txt_kaipiao = (TextView) findViewById(R.id.txt_edit);
		txt_kaipiao.setVisibility(View.VISIBLE);
		ZUtil.setTextOfTextView(txt_kaipiao, getResources()
				.getString(R.string.title_kaipiao));
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		// Hides the list and shows the loading state before the first request is sent.
		showSearchView();
		loadData();
		// The tabs are built after the first request, which already uses the default type 0.
		fillMenu(getSelectorListData());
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
				BillItem item = (BillItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ListBillActivity.this, DetailBillActivity.class);
				intent.putExtra("bill_id", item.getId());
				startActivity(intent);
			}
		});
		setListener();
	}

	private void setListener() {
		txt_kaipiao.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
	}

	/**
	 * Creates the manager once and reuses it, so searchMore and isLastPage work on the same paging
	 * state that getList started.
	 */
	private void loadData() {
		if(mManager == null) {
			mManager = new BillManager(this);
		}
		mManager.getList(hetong_id, type, new HttpCallback<ListBean<BillItem>>() {
			@Override
			public void success(ListBean<BillItem> result) {
				mList = result.getData();
				if(mList.size() == 0) {
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
				} else {
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// Each full load builds a new adapter over the fresh list instead of updating
					// the old one.
					mAdapter = new BillAdapter(ListBillActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				onLoad();	
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
				// The retry listener stays attached until showSearchView clears it, so a second
				// tap during loading does not start another request.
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
	 * Expects loadData to have run first, because it uses mManager and mAdapter without creating
	 * them.
	 */
	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<BillItem>>() {
			@Override
			public void success(ListBean<BillItem> result) {
				// Takes the manager's whole list, not the page in result, so the adapter shows
				// every page loaded so far.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
				onLoad();
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());
				onLoad();
			}
		});
	}
	
	/**
	 * Each pid string is parsed into the type in onTabSelect, and list order sets the tab
	 * positions.
	 */
	private List<SelectorMenuEntity> getSelectorListData() {
		List<SelectorMenuEntity> list = new ArrayList<>();
		list.add(new SelectorMenuEntity("0", "全部"));
		list.add(new SelectorMenuEntity("1", "未支付"));
		list.add(new SelectorMenuEntity("2", "已支付"));
		list.add(new SelectorMenuEntity("3", "当期"));		
		return list;
	}
	
	private void fillMenu(final List<SelectorMenuEntity> titleList) {
		// The tab view is inflated only on the first call and reused after that.
		if (ctlToolBarTab == null) {
			ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
		}
		ArrayList<CustomTabEntity> tabData = new ArrayList<>();
		for (int i=0;i<titleList.size();i++) {
			// Copies the loop index into a final local so the anonymous tab entity can capture it.
			final int j = i;
			tabData.add(new CustomTabEntity() {
				@Override
				public String getTabTitle() {
					return titleList.get(j).getText();
				}

				@Override
				public int getTabSelectedIcon() {
					return 0;
				}

				@Override
				public int getTabUnselectedIcon() {
					return 0;
				}
			});
		}
		ctlToolBarTab.setTabData(tabData);
		ctlToolBarTab.setTextsize(12);
		ctlToolBarTab.setTabPadding(0);
		ctlToolBarTab.setIndicatorWidth(45);
		// The tab view is added only while the container is empty, so a second fillMenu call does
		// not add it twice.
		if(layout.getChildCount() == 0) {
			layout.addView(ctlToolBarTab);
		}
		ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// For example, tapping the third tab gives position 2, pid "2" and type 2, then
				// the list reloads with that filter.
				type = Integer.parseInt(titleList.get(position).getPid());
				showSearchView();
				loadData();
			}
			
			@Override
			public void onTabReselect(int position) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_edit:
			Intent intent = new Intent(this, ListBillFapiaoActivity.class);
			intent.putExtra(Constant.PARAMS_HETONG_ID, this.hetong_id);
			startActivity(intent);
			break;
		case R.id.ibtn_reback:
			goback();
			break;
		default:
			break;
		}
	}

	/**
	 * greenrobot EventBus delivers events to methods named onEvent; a PAY_SUCCESS event reloads
	 * the list with the current filter.
	 */
	public void onEvent(BaseEvent event){
        if (event.what == EventType.PAY_SUCCESS) {
            loadData();
        }
    }
	
	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}
	
	/**
	 * Pull-up loading is turned off once the manager reports the last page and turned back on
	 * otherwise.
	 */
	private void onLoad() {
		if(mManager.isLastPage()) {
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
