/*
 * Lets the user pick a store on a map. The map is centred either on the device's location, after
 * the location permission is granted, or on Constant.currentCity, and the centre sets the city id
 * passed to loadData. loadData fetches that city's stores. initMendianOverlay then places one
 * marker per store, and fillMDViewpagerData builds a card pager from the same list. Marker index
 * equals list index, which lets a page swipe select the matching marker and a marker tap select
 * the matching page. A LOCATION_BY_CHOOSE event from EventBus switches the screen to a chosen city
 * and reloads.
 */
package cn.tellefen.app.activity.mendian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ListCityActivity;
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
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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

/**
 * 选门店 - 地图
 * 
 */
@SuppressLint("NewApi")
public class MDMapActivity extends BaseActivity implements OnClickListener{
	public static final String PARAMS_IS_NEED_LOCATION = "isNeedLocation";
	public static final String PARAMS_CITY_ITEM = "cityItem";
	/**
	 * Set once from the intent in onCreate; cleared by onEvent when a city is chosen by hand.
	 */
	private boolean isNeedLocation = false;
	private CityItem cityItem;
	private String city_id = "";
	/**
	 * Stays null until the location permission is granted, and onClick relies on that null to
	 * ignore the locate button.
	 */
	private LocationManager locationManager = null;// 定位相关
	private TextView txt_city;
	private MyLocationData myLocationData ;// 用于存放当前位置信息	
	private MapView mMapView = null;	
	private BaiduMap mBaiduMap = null;
	/**
	 * Filled in step with mMarkerList, one point per store; stores without a usable position get
	 * (0, 0).
	 */
	private List<LatLng> listGeoPoints = new ArrayList<LatLng>();
	/**
	 * Index i holds the marker for mList.get(i), and the pager and marker listeners depend on that
	 * alignment.
	 */
	private List<Marker> mMarkerList = new ArrayList<Marker>();
	private List<MenDianItem> mList;
	private MapMDViewPagerAdapter mAdapter;
	private ViewPager viewPager;
	private OthersService mService;
	private Marker currentMarker;
	/**
	 * Marker currently drawn as selected; changeCurrentMarker(Marker) redraws it as unselected
	 * when another marker is chosen.
	 */
	private Marker oldMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_md);
		// Registered here and unregistered in onDestroy, so onEvent only fires while this screen
		// exists.
		EventBus.getDefault().register(this);
		mService = new OthersService(this);
		// Read before initView, because initView uses isNeedLocation to choose between the device
		// location and the current city.
		isNeedLocation = fromIntent.getBooleanExtra(PARAMS_IS_NEED_LOCATION, false);
		cityItem = (CityItem) fromIntent.getSerializableExtra(PARAMS_CITY_ITEM);
		applyLightStatusBar(true);
		applyDrakStatusBarFont(true);
		if (Build.VERSION.SDK_INT >= 21) {// 5.0以上全透状态栏
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			int stateId = getResources().getIdentifier("status_bar_height","dimen","android");
			int statusBarHeight = getResources().getDimensionPixelSize(stateId);
			// Pushes the top bar below the now transparent status bar by the system's status bar
			// height.
			findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
		}
		// initView must run first, because initData uses mBaiduMap, which initView obtains.
		initView();
		initData();
	}
	
	private void initData() {
		findViewById(R.id.ibtn_location).setVisibility(isNeedLocation ? View.VISIBLE : View.GONE);
		if(isNeedLocation){
			// 先请求定位权限
			new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(aBoolean -> {
				if (aBoolean) {
					locationManager = mApp.getLocationManager();
					locationRefresh();
	            	loadData();
				} else {
					showMessageDialog(getResources().getString(R.string.permissions_failed));
				}
			});
		}else{
			// The city location is a "latitude,longitude" string: element 0 is parsed as latitude
			// and element 1 as longitude, then centred at zoom level 12.
			String loc[] = Constant.currentCity.getLocation().split(",");
			double latitude = Double.parseDouble(loc[0]);
			double longitude = Double.parseDouble(loc[1]);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
			mBaiduMap.setMapStatus(u1);
			mBaiduMap.animateMapStatus(u1);
            loadData();
		}
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		txt_city = (TextView) findViewById(R.id.txt_city);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		findViewById(R.id.ibtn_reback).setOnClickListener(this);
		findViewById(R.id.ibtn_location).setOnClickListener(this);
		txt_city.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		mBaiduMap.setMyLocationEnabled(isNeedLocation);
		// 去掉缩放按钮
		mMapView.showZoomControls(false);
		// 去掉比例尺
		mMapView.showScaleControl(false);
		if(isNeedLocation){
			ZUtil.setTextOfTextView(txt_city, Constant.Location.getCity());
			// The city id is the first four characters of the area code plus "00", so a code of
			// 123456 becomes 123400.
			city_id = Constant.Location.getAdCode().substring(0, 4) + "00";
		}else{
			ZUtil.setTextOfTextView(txt_city, Constant.currentCity.getName());
			city_id = Constant.currentCity.getId();
		}
	}
	
	private void loadData() {
		// Asks for page 1 with a page size of 1000 in one request.
		mService.getMenDianList(city_id, "0", "", 1, 1000, new HttpCallback<ListBean<MenDianItem>>() {
			@Override
			public void success(ListBean<MenDianItem> result) {
				mList = result.getData();
				// The pager is shown even when the list is empty. In that case fillMDViewpagerData
				// detaches any previous adapter and returns.
				viewPager.setVisibility(View.VISIBLE);
				initMendianOverlay();
				fillMDViewpagerData(mList);				
			}
			@Override
			public void error(Exception e) {
				viewPager.setVisibility(View.GONE);
				showToast(e.getMessage());
			}
		});
	}
	
	private void fillMDViewpagerData(final List<MenDianItem> list) {
		// With an empty or null list, the old adapter is dropped so stale cards from a previous
		// city disappear.
		if(list == null || list.size() == 0){
			viewPager.setAdapter(null);
			return;
		} 
		mAdapter = new MapMDViewPagerAdapter(this,list);
		viewPager.setAdapter(mAdapter);
		((ViewPager) findViewById(R.id.viewpager)).setOnPageChangeListener(new OnPageChangeListener(){
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageSelected(int postion) {
				// The list is captured from this call, so positions refer to the same list the
				// adapter shows.
				MenDianItem item = list.get(postion);
				// A store with a missing or unparsable position leaves the map and the marker
				// selection unchanged.
				if(ZUtil.isNullOrEmpty(item.getLat()) || ZUtil.isNullOrEmpty(item.getLng())){
					return;
				}
				LatLng p;
				try {
					p = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
				} catch (NumberFormatException e) {
					return;
				}
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
				mBaiduMap.setMapStatus(u);
				mBaiduMap.animateMapStatus(u);
				// Valid because initMendianOverlay added exactly one marker per store, in list
				// order.
				currentMarker = mMarkerList.get(postion);
				changeCurrentMarker(currentMarker);
			}
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * 添加定位图层
	 * 可通过MyLocationData设置自定义经纬度，图标**(MyLocationData)
	 */
	private void addMyLocationOverlay(MyLocationData data) {
		// Data is applied only when it is non-null; a null argument leaves the location layer
		// unchanged.
		Log.i("xliang", "addMyLocationOverlay: TTTTTTTTTTTTTTTTTT");
		// 设置定位数据
        if(data != null) {
        	System.out.println("locationData != null");
        	 mBaiduMap.setMyLocationData(data);
        }
	}

	/**
	 * 初始化门店覆盖物
	 */
	private synchronized void initMendianOverlay() {
		// Skips marker work once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		listGeoPoints.clear();
		// Markers from an earlier load are removed from the map before the lists are rebuilt, so a
		// reload does not stack duplicates.
		for (Marker m : mMarkerList) {
			m.remove();
		}
		mMarkerList.clear();
		for (int i = 0; i < mList.size(); i++) {
			MenDianItem sitem = mList.get(i);
			// Defaults to (0, 0) and keeps the item even when parsing fails, so that marker
			// positions stay aligned with list positions.
			LatLng GeoPoint = new LatLng(0, 0);
			if (!StringHelper.isNullOrEmpty(sitem.getLat() + "") && !StringHelper.isNullOrEmpty(sitem.getLng() + ""))
				try {
					GeoPoint = new LatLng(Double.parseDouble(sitem.getLat()), Double.parseDouble(sitem.getLng()));
				} catch (Exception e) {
				}
			listGeoPoints.add(GeoPoint);
			LinearLayout layout_item = (LinearLayout)getLayoutInflater().inflate(R.layout.item_map_marker, null);
			TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
			ZUtil.setTextOfTextView(title, sitem.getName());
			// The first store starts selected, which matches the pager opening on page 0.
			title.setSelected(i == 0 ? true : false);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(layout_item);
			OverlayOptions option = new MarkerOptions().position(GeoPoint).icon(bitmap);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// The list index is stored on the marker so that click handlers can map a marker back
			// to its store and page.
			bundle.putInt("position", i);
			marker.setExtraInfo(bundle);
			mMarkerList.add(marker);
			if( i == 0 ){
				// 设置默认标记为第一个
				oldMarker = marker;
				marker.setToTop();
			}
		}		
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {	
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle extraInfo = marker.getExtraInfo();
				// Moving the pager also triggers onPageSelected, which recentres the map on that
				// store.
				int position = extraInfo.getInt("position");
				viewPager.setCurrentItem(position);
				currentMarker = marker;	
				changeCurrentMarker(currentMarker);
				return false;
			}
		});
	}
	
	/**
	 * 更换选中的Marker背景
	 */
	private void changeCurrentMarker() {
		//把选中的放在最上层
		if( currentMarker != null){
			for (int i = 0; i < mMarkerList.size(); i++) {
				if (mMarkerList.get(i).equals(currentMarker)) {
					LinearLayout layout_item = (LinearLayout)getLayoutInflater().inflate(R.layout.item_map_marker, null);
					TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
					ZUtil.setTextOfTextView(title, mList.get(i).getName());
					title.setSelected(true);
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(layout_item);	
					currentMarker.setToTop();
					currentMarker.setIcon(bitmap); 
				} else {
					LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_map_marker, null);
					TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
					ZUtil.setTextOfTextView(title, mList.get(i).getName());
					title.setSelected(false);
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(layout_item);		
					mMarkerList.get(i).setIcon(bitmap); 
				}
			}
		}
	}

	/**
	 * 更换选中的Marker背景
	 */
	private void changeCurrentMarker(Marker nMarker) {
		LinearLayout layout_item = (LinearLayout)getLayoutInflater().inflate(R.layout.item_map_marker, null);
		TextView title = (TextView) layout_item.findViewById(R.id.txt_item);
		// Does nothing when either marker is null or the same marker is chosen again. For example,
		// with old position 0 and new position 3, marker 0 is redrawn unselected, marker 3 is
		// redrawn selected and raised, and oldMarker becomes marker 3.
		if( oldMarker != null && nMarker != null && oldMarker != nMarker){
			Bundle bundle_new =  nMarker.getExtraInfo();
			Bundle bundle_old = oldMarker.getExtraInfo();
			int newP=bundle_new.getInt("position");
			int oldP=bundle_old.getInt("position");
			
			ZUtil.setTextOfTextView(title, mList.get(oldP).getName());
			title.setSelected(false);
			// The same inflated title view is reused for both icons; each bitmap is taken right
			// after that view's text and state are set.
			BitmapDescriptor bitmap_old = BitmapDescriptorFactory.fromView(title);	
			oldMarker.setIcon(bitmap_old); 
			
			ZUtil.setTextOfTextView(title, mList.get(newP).getName());
			title.setSelected(true);
			BitmapDescriptor bitmap_new = BitmapDescriptorFactory.fromView(title);
			nMarker.setIcon(bitmap_new); 
			nMarker.setToTop();	
			oldMarker = nMarker;
		}
	}
	
	
	/**
	 * fitPoints 根据地图上的点来更新视图区域范围
	 * 适用于一些定位点展示的地图
	 */
	private void fitPoints(List<LatLng> points) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Every point is added to the bounds, so the animated view covers all of them.
		for (LatLng geoPoint : points) {
			builder.include(geoPoint);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(msu);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ibtn_reback:
			goback();
			break;
		case R.id.txt_city:
			// The chosen city is expected to come back through EventBus, handled by onEvent.
			intent = new Intent(this, ListCityActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
			break;
		case R.id.ibtn_location:
			// Before permission is granted there is no location manager, so the button does
			// nothing.
			if (locationManager == null) {
				break;
			}
			locationRefresh();
			showToast("正在为您定位...");
			break;
		}

	}
	
	private void locationRefresh() {
		mBaiduMap.setMyLocationEnabled(true);
		// Uses the accuracy radius, direction, latitude and longitude of the manager's latest fix.
		// Requires locationManager to be non-null.
		MyLocationData locData = new MyLocationData.Builder()
		.accuracy(locationManager.getBDLocation().getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(locationManager.getBDLocation().getDirection())
				.latitude(locationManager.getBDLocation().getLatitude())
				.longitude(locationManager.getBDLocation().getLongitude()).build();
		myLocationData = locData;
		addMyLocationOverlay(myLocationData);
		// Centres at zoom level 12, the same zoom used for city mode.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(myLocationData.latitude,myLocationData.longitude), 12);
		mBaiduMap.setMapStatus(u);
		mBaiduMap.animateMapStatus(u);	
	}
	
	@Subscribe
	public void onEvent(BaseEvent event) {
		// Switching to a chosen city turns off location mode, hides the locate button and disables
		// the location layer, then recentres on the city's "latitude,longitude" string and reloads
		// its stores.
		if(event.what == EventType.LOCATION_BY_CHOOSE){
			isNeedLocation = false;
			findViewById(R.id.ibtn_location).setVisibility(View.GONE);
			CityItem city = Constant.currentCity;
			txt_city.setText(city.getName());
			city_id = city.getId();
			mBaiduMap.setMyLocationEnabled(false);
			
			String loc[] = city.getLocation().split(",");
			double latitude = Double.parseDouble(loc[0]);
			double longitude = Double.parseDouble(loc[1]);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12);
			mBaiduMap.setMapStatus(u1);
			mBaiduMap.animateMapStatus(u1);
            loadData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location layer is disabled before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
}
