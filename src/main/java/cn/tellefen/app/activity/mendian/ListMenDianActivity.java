/*
 * Lists the stores of the city in Constant.currentCity, narrowed by an area menu and paged through
 * pull-to-refresh and load-more. getCityAreas fetches the city's areas, fillMenu turns them into a
 * row of choices led by a 全部 entry with id "0", and choosing one sets areaId and reloads. Paging
 * goes through MenDianManager: loadData asks it for the first page, loadMore for the next, and
 * onLoad reads isLastPage to switch load-more on or off and ends the list's refresh animations.
 * Tapping a store opens MenDianDetailActivity with that store's id.
 */
package cn.tellefen.app.activity.mendian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.MenDianAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.MenDianManager;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 门店列表
 */
public class ListMenDianActivity extends BaseActivity implements
		View.OnClickListener {

	private XListView mListView;
	private TextView cityTitle;
	private LoadStateView mLoadStateView;
	private LinearLayout layout;
	private RelativeLayout layout_menu;

	private MenDianAdapter mAdapter;
	private MenDianManager mManager;
	private List<MenDianItem> mList;
	private MainService mService;

	/**
	 * Overwritten in onCreate by the current city's id before any request uses it.
	 */
	private String cityId = "320100";
	/**
	 * Matches the id of the 全部 entry that fillMenu shows selected first.
	 */
	private String areaId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_mendian);
		mService = new MainService(this);

		cityId = Constant.currentCity.getId();

		initView();
	}

	/**
	 * 初始化源件
	 */
	private void initView() {

		layout = (LinearLayout) findViewById(R.id.layout);
		layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
		cityTitle = (TextView) findViewById(R.id.txt_tittle);
		mListView = (XListView) findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

		cityTitle.setText(Constant.currentCity.getName() + "门店");

		// Runs alongside the loadData below; its success resets areaId and calls loadData again,
		// so the first list is requested twice.
		getCityAreas(cityId);

		showSearchView();
		loadData();

		// Both pulls start enabled; onLoad later turns load-more off once the manager reports the
		// last page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		setListener();

	}

	private void setListener() {

		cityTitle.setOnClickListener(this);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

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
				Intent intent = new Intent(ListMenDianActivity.this,
						MenDianDetailActivity.class);
				intent.putExtra("mendain_detail", String.valueOf(item.getId()));
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Created once and reused; it drops a late answer to an earlier load. The first loadData in
		// initView creates it before any callback runs, so onLoad and loadMore can rely on it.
		if (mManager == null) {
			mManager = new MenDianManager(ListMenDianActivity.this);
		}
		mManager.getList(cityId, areaId, "", new HttpCallback<ListBean<MenDianItem>>() {
			@Override
			public void success(ListBean<MenDianItem> result) {
				// A first-page result replaces the list and gets a new adapter, whereas loadMore
				// updates the existing adapter in place.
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
					mAdapter = new MenDianAdapter(ListMenDianActivity.this, mList);
					mListView.setAdapter(mAdapter);
				}
				// Runs on every outcome, including error, so the refresh and load-more indicators
				// always stop.
				onLoad();
			}

			@Override
			public void error(Exception e) {
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView("加载失败："
						+ e.getMessage());
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showSearchView();
						loadData();
					}
				});
				onLoad();
			}
		});
	}

	private void fillMenu(List<CityItem> list) {
		layout.removeAllViews();
		// Starts at -1 so the 全部 row comes first and each area's row sits at child index i + 1;
		// with three areas the menu has four rows, and tapping the area at list index 1 selects
		// child 2.
		for (int i = -1; i < list.size(); i++) {
			// Final copy of the loop index so the click listener can find its own row.
			final int j = i;
			LinearLayout layout_item = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_menu, null);
			TextView title = (TextView) layout_item
					.findViewById(R.id.txt_item);
			CityItem zeroItem = new CityItem("0", "全部", "全部", "", "", "");
			CityItem mItem;
			if (i == -1) {
				mItem = zeroItem;
				ZUtil.setTextOfTextView(title, mItem.getFullname());
				// The 全部 row starts selected, matching areaId "0".
				layout_item.setSelected(true);
			} else {
				mItem = list.get(i);
				ZUtil.setTextOfTextView(title, mItem.getFullname());
			}

			layout_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clears every row before selecting the tapped one, so one row stays selected
					// after each click.
					for (int k = 0; k < layout.getChildCount(); k++) {
						layout.getChildAt(k).setSelected(false);
					}
					areaId = String.valueOf(mItem.getId());
					layout.getChildAt(j + 1)
							.setSelected(true);
					showSearchView();
					loadData();
				}
			});
			layout.addView(layout_item);
		}

	}

	private void getCityAreas(String cityId) {
		mService.getPublicCity(cityId, new HttpCallback<ListBean<CityItem>>() {

			@Override
			public void success(ListBean<CityItem> result) {
				layout_menu.setVisibility(View.VISIBLE);
				// Reset to "0" because fillMenu marks the 全部 row as selected.
				areaId = "0";
				fillMenu(result.getData());
				loadData();
			}

			@Override
			public void error(Exception e) {
				mLoadStateView.showCustomNullTextView(e.getMessage());
				mLoadStateView.setFullScreenListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Retry reloads both the area menu and the store list.
						showSearchView();
						getCityAreas(ListMenDianActivity.this.cityId);
						loadData();
					}
				});
				onLoad();
			}
		});
	}

	private void loadMore() {
		// Asks the manager for the next page; the callback ignores its result, takes the manager's
		// getAllList into mList and refreshes the existing adapter with it.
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
				DialogFactory.showToast(ListMenDianActivity.this, e.getMessage());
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

	/**
	 * 加载状态
	 */
	private void showSearchView() {
		mListView.setVisibility(View.GONE);
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad() {
		// Load-more stays off on the last page so no further page is requested.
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
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking; each onResume report is paired with the onPause report
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
