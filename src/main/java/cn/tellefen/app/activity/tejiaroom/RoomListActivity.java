/*
 * Lists discounted rooms and lets the user narrow them by location, layout, rent, further filters,
 * sort order and tag chips. Every filter value is stored as a string in the application config.
 * fillNormalData copies them all into fields and reloads the first page, so a change only takes
 * effect once it is written to config and fillNormalData runs; tag chips do this directly, and a
 * TEJIA_ROOM_SHAI_CHANGE event triggers the same reload. Paging goes through one TeJiaRoomManager:
 * loadData creates it and fetches page one, loadMore appends through searchMore, and onLoad
 * enables pull-to-load-more only while more pages remain. Leaving with back resets the stored
 * filters.
 */
package cn.tellefen.app.activity.tejiaroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.TeJiaRoomAdapter;
import cn.tellefen.app.application.MyApplication;
import cn.tellefen.app.dialog.PopupWindowHuXing;
import cn.tellefen.app.dialog.PopupWindowPaiXu;
import cn.tellefen.app.dialog.PopupWindowShai;
import cn.tellefen.app.dialog.PopupWindowWeiZhi;
import cn.tellefen.app.dialog.PopupWindowZuJin;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PublicDataManager;
import cn.tellefen.app.manager.TeJiaRoomManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity implements OnClickListener {

	private LinearLayout layout;
	private LinearLayout layout_weizhi;
	private LinearLayout layout_shaixuan;
	private LinearLayout layout_paixu;
	private LinearLayout layout_huxing;
	private LinearLayout layout_zujin;
	private View line;
	private LoadStateView mLoadStateView;
	private XListView mListView;
	private TeJiaRoomAdapter mAdapter;

	private TeJiaRoomManager mManager;

	private String fangxing_id = "";

	private List<TeJiaRoomItem> mList;

	/**
	 * These initial values are overwritten by fillNormalData during onCreate, which reads each one
	 * from config.
	 */
	private String city_id = "0";
	private String project_id = "0";
	private String house_type_id = "";
	private String price_id = "";

	/**
	 * Same sort value that gobackEmpty writes back to config.
	 */
	private String paixu_id = "5";

	private String area_id = "";
	private String chaoxiang_id = "";
	private String fengge_id = "";
	private String time_id = "";
	private String tag_id = "";
	/**
	 * Coordinates kept as strings, empty when no location is known; they are set once in initView
	 * and sent with every first-page request.
	 */
	private String lat = "";
	private String lng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_tejia);
		EventBus.getDefault().register(this);

		mApp = (MyApplication) getApplication();
		initView();
	}

	private void initView() {
		mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		mListView = (XListView) findViewById(R.id.listview);
		layout = (LinearLayout) findViewById(R.id.layout);
		layout_weizhi = (LinearLayout) findViewById(R.id.layout_weizhi);
		layout_shaixuan = (LinearLayout) findViewById(R.id.layout_shai);
		layout_paixu = (LinearLayout) findViewById(R.id.layout_paixu);
		layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);
		layout_zujin = (LinearLayout) findViewById(R.id.layout_zujin);
		line = findViewById(R.id.line);

		// Read before fillNormalData so that the first request already carries the location.
		lat = Constant.Location != null ? Constant.Location.getLatitude() + "" : "";
		lng = Constant.Location != null ? Constant.Location.getLongitude() + "" : "";

		fillNormalData();

		// Runs alongside the first list request; the tag menu is shown and filled only if this
		// call succeeds, and failures are ignored.
		loadPublicData();

		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_reback).setOnClickListener(this);

		layout_weizhi.setOnClickListener(this);
		layout_shaixuan.setOnClickListener(this);
		layout_paixu.setOnClickListener(this);
		layout_huxing.setOnClickListener(this);
		layout_zujin.setOnClickListener(this);

		// Pull-down reloads page one with the current filters; pull-up appends the next page.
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
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TeJiaRoomItem detail = (TeJiaRoomItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(RoomListActivity.this, TeJiaRoomDetailActivity.class);
				// The detail screen receives the room id as a string extra named id.
				intent.putExtra("id", String.valueOf(detail.getId()));
				startActivity(intent);
			}
		});
	}

	private void fillNormalData() {

		// Some config keys differ from the field names: huxing_id feeds house_type_id and zujin_id
		// feeds price_id.
		city_id = mApp.getConfig().getString("city_id");
		project_id = mApp.getConfig().getString("project_id");
		house_type_id = mApp.getConfig().getString("huxing_id");

		area_id = mApp.getConfig().getString("area_id");
		chaoxiang_id = mApp.getConfig().getString("chaoxiang_id");
		fengge_id = mApp.getConfig().getString("fengge_id");
		time_id = mApp.getConfig().getString("time_id");

		paixu_id = mApp.getConfig().getString("paixu_id");
		price_id = mApp.getConfig().getString("zujin_id");

		tag_id = mApp.getConfig().getString("tag_id");
		fangxing_id = mApp.getConfig().getString("fangxing_id");

		Log.i("tejia_seach", "city_id: " + city_id + "   project_id: " + project_id
				+ "    huxing_id：" + house_type_id + "    area_id：" + area_id + "    chaoxiang_id：" + chaoxiang_id
				+ "    fengge_id：" + fengge_id + "    time_id：" + time_id + "    paixu_id：" + paixu_id
				+ "   tag_id:" + tag_id+"    fangxing_id:"+fangxing_id);

		// Every call, including those from tag clicks and filter events, restarts from the first
		// page.
		loadData();
	}

	/**
	 * 加载公共数据
	 */
	private void loadPublicData() {
		PublicDataManager mPublicDataManager = new PublicDataManager(this);
		mPublicDataManager.loadPublicData(new HttpCallback<PublicData>() {
			@Override
			public void success(PublicData result) {
				findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
				fillMenu(result.getRoom_tags(), tag_id);
			}

			@Override
			public void error(Exception e) {
			}
		});
	}

	private void fillMenu(final List<PublicData.NameValue> list, String value_id) {
		// Cleared first so that repeated calls do not duplicate chips. Chips are then added in
		// list order, so child index k matches list index k, which the click handler relies on.
		layout.removeAllViews();

		LinearLayout layout_item = null;
		for (int i = 0; i < list.size(); i++) {
			layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu_tejia, null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
			ZUtil.setTextOfTextView(title, list.get(i).getName());
			if (!ZUtil.isNullOrEmpty(value_id)) {
				// Both sides are wrapped in commas so only whole entries match: with value_id 3,12
				// the value 1 tests ,1, against ,3,12, and stays unselected, while 12 is selected.
				boolean isSelect = ("," + value_id + ",").contains("," + list.get(i).getValue() + ",");
				layout_item.setSelected(isSelect);
			}
			final LinearLayout finalLayout_item = layout_item;
			layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// tag_id is rebuilt from scratch by walking every chip in order and joining
					// the selected values with commas; chips 0 and 2 with values a and c give a,c.
					// Deselecting every chip leaves it empty.
					tag_id = "";
					finalLayout_item.setSelected(!finalLayout_item.isSelected());
					for (int k = 0; k < layout.getChildCount(); k++) {
						if (layout.getChildAt(k).isSelected()) {
							if (ZUtil.isNullOrEmpty(tag_id)) {
								tag_id += list.get(k).getValue();
							} else {
								tag_id += "," + list.get(k).getValue();
							}
						}
					}

					// Saved so that fillNormalData reads the new tags back before reloading.
					mApp.getConfig().setString("tag_id", tag_id);
					showSearchView();
					fillNormalData();
				}
			});
			layout.addView(layout_item);
		}
	}

	/**
	 * 正常加载数据
	 */
	private void loadData() {

		if (mManager == null) {
			mManager = new TeJiaRoomManager(this);
		}
		mManager.getList(city_id + "", project_id + "", fangxing_id, house_type_id,
				paixu_id, price_id, area_id, fengge_id, chaoxiang_id, time_id, tag_id,
				lat, lng, new HttpCallback<ListBean<TeJiaRoomItem>>() {
					@Override
					public void success(ListBean<TeJiaRoomItem> result) {
						// Each first-page load replaces the list and builds a new adapter, which
						// discards pages appended earlier.
						mList = result.getData();

						if (mList.size() == 0) {
							showToast("暂无数据");
						}

						mLoadStateView.setVisibility(View.GONE);
						findViewById(R.id.progressbar).setVisibility(View.GONE);

						mAdapter = new TeJiaRoomAdapter(RoomListActivity.this, mList);
						mListView.setAdapter(mAdapter);

						onLoad();
					}

					@Override
					public void error(Exception e) {
						// Only an error whose message contains the network-retry text switches to
						// the full-screen empty state, with load-more disabled; tapping that state
						// shows the progress bar and retries. Any other error shows only a toast
						// and leaves the current list in place.
						if (e.getMessage().contains("请检查网络后点击重试")) {
							mAdapter = new TeJiaRoomAdapter(RoomListActivity.this, new ArrayList<>());
							mListView.setAdapter(mAdapter);
							mListView.setPullLoadEnable(false);
							mLoadStateView.setVisibility(View.VISIBLE);
							findViewById(R.id.progressbar).setVisibility(View.GONE);
							mLoadStateView.showCustomNullTextView(e.getMessage().contains("请检查网络后点击重试") ?
									"no network" : "暂无数据");
							mLoadStateView.setFullScreenListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showSearchView();
									loadData();
								}
							});
						} else {
							showToast("暂无数据");
						}
					}
				});
	}

	private void loadMore() {
		mManager.searchMore(new HttpCallback<ListBean<TeJiaRoomItem>>() {
			@Override
			public void success(ListBean<TeJiaRoomItem> result) {
				// The manager's accumulated list covers every page fetched so far, so the adapter
				// is handed the whole list rather than just the new page.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();

				onLoad();
			}

			@Override
			public void error(Exception e) {
				showToast(e.getMessage());

				// onLoad runs on both outcomes so that the footer's loading state always ends.
				onLoad();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_reback:
				gobackEmpty();
				break;
			case R.id.layout_weizhi:
				// Each popup is anchored below the line view and receives the current filter
				// values so they appear preselected.
				PopupWindowWeiZhi pop_Fujin = new PopupWindowWeiZhi(RoomListActivity.this,
						city_id, project_id, line);
				pop_Fujin.showAsDropDown(line);
				break;
			case R.id.layout_huxing:
				PopupWindowHuXing popHuXing = new PopupWindowHuXing(RoomListActivity.this,
						mApp.getPublicDataManager().getPublicData().getRoom_huxing(), house_type_id,
						line);
				popHuXing.showAsDropDown(line);
				break;
			case R.id.layout_zujin:
				PopupWindowZuJin popZuJin = new PopupWindowZuJin(RoomListActivity.this,
						mApp.getPublicDataManager().getPublicData().getRoom_price(), price_id,
						line);
				popZuJin.showAsDropDown(line);
				break;
			case R.id.layout_shai:
				PopupWindowShai pop_ShaiXuan = new PopupWindowShai(RoomListActivity.this,
						mApp.getPublicDataManager().getPublicData(), area_id, chaoxiang_id,
						fengge_id, time_id, line);
				pop_ShaiXuan.showAsDropDown(line);
				break;
			case R.id.layout_paixu:
				PopupWindowPaiXu pop_PaiXu = new PopupWindowPaiXu(RoomListActivity.this,
						mApp.getPublicDataManager().getPublicData().getRoom_sort_option(),
						paixu_id, line);
				pop_PaiXu.showAsDropDown(line);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gobackEmpty();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe
	public void onEvent(BaseEvent event) {
		// Only this event type triggers a reload; other event types are ignored.
		if (event.what == EventType.TEJIA_ROOM_SHAI_CHANGE) {
			showSearchView();
			fillNormalData();
		}
	}

	private void gobackEmpty() {
		// Resets the config to defaults (the current city, project 0, sort 5, and every other
		// filter empty) so that the next visit starts unfiltered.
		mApp.getConfig().setString("city_id", Constant.currentCity.getId());
		mApp.getConfig().setString("project_id", "0");
		mApp.getConfig().setString("zujin_id", "");
		mApp.getConfig().setString("huxing_id", "");
		mApp.getConfig().setString("area_id", "");
		mApp.getConfig().setString("chaoxiang_id", "");
		mApp.getConfig().setString("fengge_id", "");
		mApp.getConfig().setString("time_id", "");
		mApp.getConfig().setString("paixu_id", "5");
		mApp.getConfig().setString("tag_id", "");
		mApp.getConfig().setString("fangxing_id", "");
		goback();
	}

	/**
	 * 筛选或刷新时显示进度条
	 */
	private void showSearchView() {
		findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		mLoadStateView.setVisibility(View.GONE);
	}

	private void onLoad() {
		// Load-more stays enabled only while the manager reports more pages; both footer spinners
		// are stopped either way.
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
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
