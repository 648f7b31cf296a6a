/*
 * Shows every store of one city as a labelled marker on a Baidu map, with a ViewPager of store
 * cards kept in step with the markers. A single request fetches up to 1000 stores for area "0".
 * initMendianOverlay then redraws all markers, and fillMDViewpagerData rebuilds the pager from the
 * same list. mList, mMarkerList and the pager pages share one index: each marker carries its index
 * in its extra Bundle, so a marker tap selects the page and a page swipe highlights the marker,
 * both through changeCurrentMarker. City-choice and location events from the EventBus change
 * city_id, recentre the map and reload.
 */
package cn.tellefen.app.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.ListCityActivity;
import cn.tellefen.app.activity.mendian.ListMenDianActivity;
import cn.tellefen.app.adapter.MapMDViewPagerAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CityItem;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.LocationManager;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.StringHelper;
import cn.tellefen.app.utils.ZUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FragmentMap extends Fragment implements View.OnClickListener
{
	private View fragmentView;

	private TextView txt_city;

	private MapMDViewPagerAdapter mAdapter;

	private List<MenDianItem> mList;
	private CityItem cityItem;
	private OthersService mService;

	private ViewPager viewPager;
	/**
	 * Store-list filter. It is taken from Constant.currentCity at startup and replaced by either
	 * bus event.
	 */
	private String city_id = "";

	private LocationManager locationManager = null;// 定位功能
	private MyLocationData myLocationData;// 我的定位数据
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;// 地图实例

	/**
	 * Filled in marker order by initMendianOverlay, with (0, 0) for stores lacking valid
	 * coordinates; fitPoints can frame such a list.
	 */
	private List<LatLng> listGeoPoints = new ArrayList<>();// 百度地理坐标点
	/**
	 * Holds one marker per entry of mList, in the same order, so position n in either list is the
	 * same store.
	 */
	private List<Marker> mMarkerList = new ArrayList<>();
	/**
	 * oldMarker is treated as the highlighted marker, and each redraw sets it to the first marker.
	 */
	private Marker currentMarker;
	private Marker oldMarker;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentView = inflater.inflate(R.layout.fragment_map, container, false);
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		mService = new OthersService(getActivity());
		cityItem = Constant.currentCity;
		initView();
		return fragmentView;
	}

	private void initView()
	{
		txt_city = (TextView) fragmentView.findViewById(R.id.txt_city);
		viewPager = (ViewPager) fragmentView.findViewById(R.id.viewpager);
		fragmentView.findViewById(R.id.ibtn_location).setOnClickListener(this);

		fragmentView.findViewById(R.id.ibtn_tolist).setOnClickListener(this);
		txt_city.setOnClickListener(this);
		city_id = Constant.currentCity.getId();

		txt_city.setText(Constant.currentCity.getName());

		mMapView = (MapView) fragmentView.findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		initData();
	}

	private void initData()
	{
		// The location permission only decides whether the locate button is shown; the map and the
		// store list load either way.
		new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(aBoolean -> {
			if (aBoolean)
			{
				fragmentView.findViewById(R.id.ibtn_location).setVisibility(View.VISIBLE);
			}
		});
		// The city location is "lat,lng"; for example, "32.0,118.8" gives lat 32.0 and lng 118.8,
		// and the map is centred there at zoom level 12.
		String[] coordinates = Constant.currentCity.getLocation().split(",");
		double lat = Double.parseDouble(coordinates[0]);
		double lng = Double.parseDouble(coordinates[1]);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
		mBaiduMap.setMapStatus(u);
		mBaiduMap.animateMapStatus(u);
		loadData();

	}

	private void loadData()
	{
		// Uses page 1 with a size of 1000, so the city's stores come in one request and this
		// screen does no paging.
		mService.getMenDianList(city_id, "0", "", 1, 1000, new HttpCallback<ListBean<MenDianItem>>()
		{

			@Override
			public void success(ListBean<MenDianItem> result)
			{
				mList = result.getData();
				// Markers are drawn before the pager is filled, and both are built from mList, so
				// their indices line up.
				initMendianOverlay();
				fillMDViewpagerData(mList);

			}

			@Override
			public void error(Exception e)
			{
				// On failure the pager is hidden and the previous markers stay on the map.
				viewPager.setVisibility(View.GONE);
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void fillMDViewpagerData(final List<MenDianItem> list)
	{
		// Detaches any previous adapter, whose pages no longer match the cleared markers, and returns.
		if (list == null || list.size() == 0)
		{
			viewPager.setAdapter(null);
			return;
		}
		mAdapter = new MapMDViewPagerAdapter(getActivity(), list);
		viewPager.setAdapter(mAdapter);

		((ViewPager) fragmentView.findViewById(R.id.viewpager)).setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageSelected(int position)
			{

				// Selecting page n moves the map to store n and highlights marker n. A store with
				// empty or unparsable coordinates leaves the map and the highlight unchanged.
				MenDianItem item = list.get(position);

				if (!ZUtil.isNullOrEmpty(item.getLat()) && !ZUtil.isNullOrEmpty(item.getLng()))
				{
					LatLng point;
					try
					{
						point = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
					} catch (NumberFormatException e)
					{
						return;
					}
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
					mBaiduMap.setMapStatus(u);
					mBaiduMap.animateMapStatus(u);

					// This relies on mMarkerList holding one marker per list item in the same
					// order, which initMendianOverlay builds from the same mList.
					currentMarker = mMarkerList.get(position);

					changeCurrentMarker(currentMarker);

				}

			}
		});

	}

	private void addMyLocationOverlay(MyLocationData locData)
	{
		Log.i("xliang", "addMyLocationOverlay: " + "TTTTTTTTTTTTTTTTTT");
		if (locData != null)
		{
			System.out.println("locationData" + " != null");
			mBaiduMap.setMyLocationData(locData);
		}
	}

	private synchronized void initMendianOverlay()
	{
		// Clearing the map, the point list and the marker list together keeps all three
		// index-aligned with the new mList.
		mBaiduMap.clear();
		listGeoPoints.clear();
		mMarkerList.clear();
		for (int i = 0; i < mList.size(); i++)
		{
			MenDianItem sitem = mList.get(i);
			// A store whose coordinates are empty or fail to parse keeps (0, 0) and still gets a
			// marker, so no index is skipped.
			LatLng latLng = new LatLng(0, 0);
			if (!StringHelper.isNullOrEmpty("" + sitem.getLat()) && !StringHelper.isNullOrEmpty("" + sitem.getLng()))
			{
				try
				{
					latLng = new LatLng(Double.parseDouble(sitem.getLat()), Double.parseDouble(sitem.getLng()));

				} catch (Exception e)
				{

				}

			}
			listGeoPoints.add(latLng);

			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
			// The label is the name, "- ¥" and the minimum price, rendered from an inflated view
			// into a bitmap icon.
			ZUtil.setTextOfTextView(title, sitem.getName() + "- ¥" + sitem.getPrice_min());

			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(layout_item);

			OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
			Marker marker = (Marker) (mBaiduMap.addOverlay(option));
			Bundle bundle = new Bundle();
			// The marker's list index is stored in its extra Bundle; marker clicks and
			// changeCurrentMarker read it back.
			bundle.putInt("position", i);
			marker.setExtraInfo(bundle);
			mMarkerList.add(marker);

			if (i == 0)
			{
				oldMarker = marker;
				marker.setToTop();
			}
		}

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{

			@Override
			public boolean onMarkerClick(Marker marker)
			{

				// The tapped marker's index picks the matching page, which also triggers
				// onPageSelected when the page changes. The pager is then made visible, because a
				// failed load hides it.
				int position = marker.getExtraInfo().getInt("position");
				viewPager.setCurrentItem(position);

				currentMarker = marker;

				changeCurrentMarker(currentMarker);

				viewPager.setVisibility(View.VISIBLE);

				return false;
			}
		});
	}

	private void changeCurrentMarker(Marker nMarker)
	{
		// Acts only when both markers exist and differ. The old marker is redrawn from its store's
		// label with selected false, and the new one with selected true, raised to the top, then
		// becomes oldMarker. Both icons are snapshotted from the same title view, so its selected
		// state at snapshot time is what tells them apart.
		LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
		TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
		if ((oldMarker != null) && (nMarker != null) && (oldMarker != nMarker))
		{
			Bundle bundle_new = nMarker.getExtraInfo();
			Bundle bundle_old = oldMarker.getExtraInfo();
			int newP = bundle_new.getInt("position");
			int oldP = bundle_old.getInt("position");

			ZUtil.setTextOfTextView(title, mList.get(oldP).getName() + "- ¥" + mList.get(oldP).getPrice_min());
			title.setSelected(false);
			BitmapDescriptor bitmap_old = BitmapDescriptorFactory.fromView(title);
			oldMarker.setIcon(bitmap_old);

			ZUtil.setTextOfTextView(title, mList.get(newP).getName() + "- ¥" + mList.get(newP).getPrice_min());
			title.setSelected(true);

			BitmapDescriptor bitmap_new = BitmapDescriptorFactory.fromView(title);
			nMarker.setIcon(bitmap_new);

			nMarker.setToTop();
			oldMarker = nMarker;

		}
	}

	/**
	 * 调节地图最佳显示视图
	 */
	private void fitPoints(List<LatLng> points)
	{
		// Builds a bounds box that contains every given point and animates the map to fit it.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : points)
		{
			builder.include(latLng);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(bounds);
		// 地图的显示区域发生变化
		mBaiduMap.animateMapStatus(msu);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.txt_city:

			Intent intent = new Intent(getActivity(), ListCityActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			break;
		case R.id.ibtn_location:
			locationRefresh();
			break;
		case R.id.ibtn_tolist:
			startActivity(new Intent(getActivity(), ListMenDianActivity.class));

			break;

		}

	}

	private void locationRefresh()
	{
		// Does nothing until a LOCATION event has set locationManager. Its getBDLocation() must be
		// non-null before this runs.
		if (locationManager == null)
		{
			return;
		}
		// Turns on the my-location layer and builds the device position from the manager's latest
		// location: accuracy radius, direction, latitude and longitude.
		mBaiduMap.setMyLocationEnabled(true);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(locationManager.getBDLocation().getRadius())
				.// 此处设置开发者获取到的方向信息，顺时针0-360
				direction(locationManager.getBDLocation().getDirection()).latitude(locationManager.getBDLocation().getLatitude())
				.longitude(locationManager.getBDLocation().getLongitude()).build();
		// 设置定位数据
		myLocationData = locData;
		addMyLocationOverlay(myLocationData);
		// Recentres on the device position at zoom 12, the same zoom used for city centres.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(myLocationData.latitude, myLocationData.longitude), 12);
		mBaiduMap.setMapStatus(u);
		mBaiduMap.animateMapStatus(u);
	}

	@Subscribe
	public void onEvent(BaseEvent event)
	{
		if (event.what == EventType.LOCATION_BY_CHOOSE)
		{

			txt_city.setText(Constant.currentCity.getName());
			city_id = Constant.currentCity.getId();
			Log.i("xlianglocation", "MAP" + "  LOCATION_BY_CHOOSE: " + city_id);
			// Picking a city turns off the my-location layer and recentres on the city's stored
			// "lat,lng" before its stores are reloaded.
			mBaiduMap.setMyLocationEnabled(false);

			String[] coordinates = Constant.currentCity.getLocation().split(",");
			double lat = Double.parseDouble(coordinates[0]);
			double lng = Double.parseDouble(coordinates[1]);

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
			mBaiduMap.setMapStatus(u);
			mBaiduMap.animateMapStatus(u);
			loadData();

		}

		if (event.what == EventType.LOCATION)
		{

			mBaiduMap.setMyLocationEnabled(true);
			// The city id is the first four characters of the adCode plus "00"; an adCode of
			// "123456" gives "123400". The location manager is taken from the app here, which is
			// what lets locationRefresh act from then on.
			city_id = Constant.Location.getAdCode().substring(0, 4) + "00";

			txt_city.setText(Constant.Location.getCity());
			Log.i("xlianglocation", "MAP" + "  LOCATION: " + city_id);

			locationManager = Constant.mApp.getLocationManager();
			locationRefresh();

			loadData();

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The MapView lifecycle is forwarded from onResume, onPause and onDestroy, alongside the
		// analytics page start and end calls.
		mMapView.onResume();
		MobclickAgent.onPageStart("FragmentMap");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPageEnd("FragmentMap");
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
		// The my-location layer is switched off before the MapView is destroyed, and the bus
		// registration made in onCreateView is removed.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
