/*
 * Shows a pull-to-refresh list of stores for the current city, filtered by an area chosen from a
 * row of tabs. Startup loads the list and also requests the city's areas. When the areas arrive,
 * the tab row is rebuilt with an extra all-areas tab, areaId resets to "0" and the list reloads.
 * cityId and areaId are shared state read by every list request; tab clicks and location events
 * from the EventBus change them. MenDianManager holds the paging: loadData fetches the first page,
 * loadMore asks for the next, and onLoad closes the refresh and load-more states after each reply.
 */
package cn.tellefen.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.ListCityActivity;
import cn.tellefen.app.activity.mendian.MDMapActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.adapter.MenDianAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.MenDianManager;
import cn.tellefen.app.service.MainService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FragmentFind extends Fragment implements View.OnClickListener
{
	private XListView mListView;
	private LoadStateView mLoadStateView;

	private View fragmentView;
	private TextView cityTitle;

	private MainService mService;
	private MenDianManager mManager;

	private List<MenDianItem> mList;
	private MenDianAdapter mAdapter;
	private RelativeLayout layout_menu;
	private LinearLayout layout;

	/**
	 * cityId and areaId are the filters sent by each loadData call. The cityId default is replaced
	 * from Constant.currentCity in onCreateView before any request, and areaId "0" matches the
	 * all-areas tab built in fillMenu.
	 */
	private String cityId = "320100", areaId = "0";
	/**
	 * Passed to the map screen; it becomes true after a LOCATION event and false after a
	 * LOCATION_BY_CHOOSE event.
	 */
	public boolean isNeedLocation = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflater.inflate(R.layout.fragment_find, container, false);
		mService = new MainService(getActivity());
		// The guard keeps a recreated view from registering the same instance twice; onDestroy
		// removes the registration.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		cityId = Constant.currentCity.getId();
		initView(fragmentView);
		return fragmentView;
	}

	private void initView(View v)
	{
		layout = (LinearLayout) v.findViewById(R.id.layout);
		layout_menu = (RelativeLayout) v.findViewById(R.id.layout_menu);
		cityTitle = (TextView) v.findViewById(R.id.txt_tittle);
		mListView = (XListView) v.findViewById(R.id.listview);
		mLoadStateView = (LoadStateView) v.findViewById(R.id.load_state_view);

		cityTitle.setText(Constant.currentCity.getName() + "门店");
		// Both requests are started here: the list loads with the current areaId, and a successful
		// area request resets areaId to "0" and loads the list again.
		getCityAreas(cityId);

		showSearchView();
		loadData();

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		setListener();
	}

	private void setListener()
	{
		cityTitle.setOnClickListener(this);
		fragmentView.findViewById(R.id.ibtn_map).setOnClickListener(this);
		mListView.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				loadData();

			}

			@Override
			public void onLoadMore()
			{
				loadMore();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MenDianItem item = (MenDianItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
				// The detail screen receives the store id as a string under this key.
				intent.putExtra("mendain_detail", String.valueOf(item.getId()));
				startActivity(intent);
			}
		});
	}

	private void loadData()
	{
		if (mManager == null)
		{
			// Created once and then reused, so the manager keeps its paging state across refreshes
			// and load-more calls.
			mManager = new MenDianManager(getActivity());

		}
		mManager.getList(cityId, areaId, "", new HttpCallback<ListBean<MenDianItem>>()
		{

			@Override
			public void success(ListBean<MenDianItem> result)
			{
				// Each success rebuilds the adapter around the new first page. An empty page swaps
				// the list for the load-state view with an icon and a no-results message.
				mList = result.getData();
				if (mList.size() == 0)
				{
					mListView.setVisibility(View.GONE);
					mLoadStateView.setVisibility(View.VISIBLE);
					mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
					mLoadStateView.showCustomNullTextView(getActivity().getResources().getString(
							R.string.tip_no_seachitem));
				} else
				{
					mLoadStateView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					mAdapter = new MenDianAdapter(getActivity(), mList);
					mListView.setAdapter(mAdapter);
				}

				onLoad();
			}

			@Override
			public void error(Exception e)
			{
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());

				// Tapping the error view shows the loading state and repeats the request with the
				// current cityId and areaId.
				mLoadStateView.setFullScreenListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showSearchView();
						loadData();
					}
				});
				onLoad();
			}
		});

	}

	private void fillMenu(List<CityItem> list)
	{
		layout.removeAllViews();
		// index -1 is the extra "all areas" entry placed before the city's areas
		for (int i = -1; i < list.size(); i++)
		{
			final int j = i;
			// Each tab is inflated from item_menu. Only the tab at index -1 starts selected, so
			// the all-areas tab is highlighted after every rebuild.
			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu, null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
			CityItem zeroItem=new CityItem("0", "全部", "全部", "", "", "");
			if (i != -1)
			{
				zeroItem = list.get(i);
			}
			ZUtil.setTextOfTextView(title, zeroItem.getFullname());

			if (i == -1)
			{
				layout_item.setSelected(true);
			}
			final CityItem mItem = zeroItem;
		
			layout_item.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Clears the selection on all tabs, then marks only the tapped one. The child
					// index is j + 1 because the all-areas tab occupies child 0: the city's first
					// area (j = 0) is child 1.
					for (int k = 0; k < layout.getChildCount(); k++)
					{
						layout.getChildAt(k).setSelected(false);

					}

					// The tapped item's id becomes the area filter, "0" for the all-areas tab, and
					// the list reloads from the first page.
					areaId = String.valueOf(mItem.getId());
					layout.getChildAt(j + 1).setSelected(true);

					showSearchView();
					loadData();
				}
			});

			layout.addView(layout_item);
		}

	}

	private void getCityAreas(String cityId)
	{
		mService.getPublicCity(cityId, new HttpCallback<ListBean<CityItem>>()
		{

			@Override
			public void success(ListBean<CityItem> result)
			{
				layout_menu.setVisibility(View.VISIBLE);
				// A new area row always starts on all areas, so the filter is reset before the row
				// is rebuilt and the list reloaded.
				areaId="0";
				fillMenu(result.getData());
				loadData();
			}

			@Override
			public void error(Exception e)
			{
				mListView.setVisibility(View.GONE);
				mLoadStateView.setVisibility(View.VISIBLE);
				mLoadStateView.showCustomNullTextView(e.getMessage());

				// Retry asks for the areas again, which then reload the store list.
				mLoadStateView.setFullScreenListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showSearchView();
						getCityAreas(cityId);
					}
				});
				onLoad();
			}
		});

	}

	private void loadMore()
	{
		mManager.searchMore(new HttpCallback<ListBean<MenDianItem>>()
		{

			@Override
			public void success(ListBean<MenDianItem> result)
			{
				// The list is taken from the manager's accumulated list rather than from result
				// alone, then handed to the existing adapter; this relies on loadData having
				// already created mManager and mAdapter.
				mList = mManager.getAllList();
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();

				onLoad();
			}

			@Override
			public void error(Exception e)
			{
				// A failed next page only shows a toast; the rows already shown stay in place.
				DialogFactory.showToast(getActivity(), e.getMessage());
				onLoad();
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.txt_tittle:
			// The title opens the city list with a bottom-enter animation.
			Intent intent = new Intent(getActivity(), ListCityActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			break;
		case R.id.ibtn_map:

			Intent intent_map = new Intent(getActivity(), MDMapActivity.class);
			// The map screen gets isNeedLocation, plus the current city when one is set.
			intent_map.putExtra("isNeedLocation", isNeedLocation);
			if (Constant.currentCity != null)
			{
				intent_map.putExtra("cityItem", Constant.currentCity);
			}
			startActivity(intent_map);
			break;
		default:
			break;
		}

	}

	private void showSearchView()
	{
		mListView.setVisibility(View.GONE);
		// Removes any retry handler left on the load-state view by an earlier error before showing
		// the loading state.
		mLoadStateView.setFullScreenListener(null);
		mLoadStateView.showLoadingView();
	}

	private void onLoad()
	{
		// Pull-to-load-more stays enabled only while the manager reports more pages. Both the
		// refresh and load-more spinners are stopped, whichever request finished.
		if (mManager.isLastPage())
		{
			mListView.setPullLoadEnable(false);
		} else
		{
			mListView.setPullLoadEnable(true);
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

	}

	@Subscribe
	public void onEvent(BaseEvent event)
	{

		if (event.what == EventType.LOCATION)
		{
			Log.i("xlianglocation", "FIND" + "  LOCATION: " + cityId);
			cityTitle.setText(Constant.Location.getCity() + "门店");
			// The city id is the first four characters of the location's adCode followed by "00";
			// for example, an adCode of "123456" gives "123400". areaId is cleared here and set to
			// "0" once the new areas arrive.
			cityId = Constant.Location.getAdCode().substring(0, 4) + "00";
			isNeedLocation = true;
			areaId = "";
			getCityAreas(cityId);

		}
		if (event.what == EventType.LOCATION_BY_CHOOSE)
		{
	
			// Same reload as for LOCATION, but using the city the user chose, read from
			// Constant.currentCity.
			cityTitle.setText(Constant.currentCity.getName() + "门店");
			cityId = Constant.currentCity.getId();
			Log.i("xlianglocation", "FIND" + "  LOCATION_BY_CHOOSE: " + cityId);
			isNeedLocation = false;
			areaId = "";
			getCityAreas(cityId);

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The analytics page start and end calls pair onResume with onPause under the name
		// "FragmentFind".
		MobclickAgent.onPageStart("FragmentFind");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FragmentFind");
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
