package cn.tellefen.app.activity.mendian;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.TrafficBusVPAdapter;
import cn.tellefen.app.adapter.TrafficVPAdapter;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.service.ChangDiDetail;
import cn.tellefen.app.utils.WheelHelper;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks: onClick turns the four mode tabs into indexes 0 to 3, and changeWay uses
 * each index both to pick the selected tab in wayList and to choose which search to send.
 */
public class MapLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to ZUtil.isPackageInstalled in initMapWay; an app is offered in the navigation wheel
     * only when its package is found at that moment.
     */
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";
    /**
     * Intent extra keys. With PARAMS_IS_CHANGDI true, the caller must put a ChangDiDetail under
     * PARAMS_CHANGDI_DETAIL; otherwise a MenDianDetail under PARAMS_MENDIAN_DETAIL. addEndOverlay
     * and toDaoHang read the chosen object without a null check.
     */
    public static final String PARAMS_CHANGDI_DETAIL = "changdiDetail";
    public static final String PARAMS_MENDIAN_DETAIL = "mendianDetail";
    public static final String PARAMS_IS_CHANGDI = "is_changdi";

    /**
     * A single RoutePlanSearch serves all four travel modes. The listener set in searchAllRoute
     * receives every result, and onDestroy destroys the instance.
     */
    private RoutePlanSearch mSearch;
    private TextView txt_drive;
    private TextView txt_bus;
    private TextView txt_bike;
    private TextView txt_walk;
    /**
     * Holds the route pager. changeWay hides it while a search runs, the result handlers show it
     * again, and the arrow listeners change its height and top margin.
     */
    private RelativeLayout layout_viewpager;
    private ViewPager viewPager;
    /**
     * Used for driving, biking and walking results. mBusAdapter below is used only for transit
     * lines. Each adapter is created on its first result and then reused through setNewData.
     */
    private TrafficVPAdapter mAdapter;
    private TrafficBusVPAdapter mBusAdapter;
    private LinearLayout layout_menu;
    private LoadStateView mLoadStateView;
    /**
     * startNode comes from the first accepted location fix and endNode from the venue coordinates
     * in addEndOverlay. Every search method sends both of them.
     */
    PlanNode startNode;
    PlanNode endNode;
    private MenDianDetail mendian_item;
    private ChangDiDetail changdi_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_line);
        mSearch = RoutePlanSearch.newInstance();
        // The flag decides which extra is read, so the other detail field stays null. isChangdi is
        // checked again everywhere coordinates or a name are needed.
        isChangdi = fromIntent.getBooleanExtra(PARAMS_IS_CHANGDI, false);
        if(isChangdi){
            changdi_item = (ChangDiDetail) fromIntent.getSerializableExtra(PARAMS_CHANGDI_DETAIL);
        }else{
            mendian_item= (MenDianDetail) fromIntent.getSerializableExtra(PARAMS_MENDIAN_DETAIL);
        }
        // The result listener is registered before anything can send a search, because searches
        // start only from the location callback or a tab click.
        searchAllRoute();
        initView();
        // initMapView calls addEndOverlay, which sets endNode. It runs before initData, whose
        // location callback searches from startNode to endNode.
        initMapView();
        initData();
        // Fills mapWayList and only then attaches the navigate click listener, so toDaoHang never
        // runs before the list exists.
        initMapWay();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
        layout_viewpager = (RelativeLayout) findViewById(R.id.layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        txt_bike = (TextView) findViewById(R.id.txt_bike);
        txt_bus = (TextView) findViewById(R.id.txt_bus);
        txt_drive = (TextView) findViewById(R.id.txt_drive);
        txt_walk = (TextView) findViewById(R.id.txt_walk);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        // The order of this list sets the indexes that changeWay and onClick share: 0 drive, 1
        // bus, 2 bike, 3 walk.
        wayList = new ArrayList<>();
        wayList.add(txt_drive);
        wayList.add(txt_bus);
        wayList.add(txt_bike);
        wayList.add(txt_walk);
        // The transit tab starts out selected, which matches the transit search started by the
        // first location fix.
        wayList.get(1).setSelected(true);
        txt_drive.setOnClickListener(this);
        txt_bus.setOnClickListener(this);
        txt_bike.setOnClickListener(this);
        txt_walk.setOnClickListener(this);
    }

    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        // 开启楼块效果，按需开启定位图层
        mBaiduMap.setBuildingsEnabled(true);
        // isNeedLocation starts false and nothing in this class sets it true, so the location
        // layer stays off. The fix is used only as the start of the route.
        mBaiduMap.setMyLocationEnabled(isNeedLocation);
        /**
         * 隐藏缩放控件和比例尺
         */
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        addEndOverlay();
    }

    /**
     * Parses the venue's latitude and longitude strings with Double.parseDouble, so a null or
     * non-numeric string throws here. The method adds the end marker, resets endNode to the same
     * point and centres the map on it. The failed-search handlers call it again because changeWay
     * cleared the map, and that removed the marker, before the search was sent.
     */
    private void addEndOverlay() {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_map_end);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng endll = null;
        // Reads the detail object that onCreate loaded; the other field is null.
        if(isChangdi){
            endll = new LatLng(Double.parseDouble(changdi_item.getLat()), Double.parseDouble(changdi_item.getLng()));
        }else{
            endll = new LatLng(Double.parseDouble(mendian_item.getLat()), Double.parseDouble(mendian_item.getLng()));
        }
        endNode = PlanNode.withLocation(endll);
        OverlayOptions option = new MarkerOptions()
                .position(endll)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        //将地图中心移到终点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(endll, 12);
        mBaiduMap.setMapStatus(u);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 请求定位权限，授权后开始定位
     */
    private void initData() {
        // The request emits one Boolean. true starts doLocation. false shows the failure dialog
        // and hides layout_menu, so the mode tabs stay hidden and startNode is never set.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        doLocation();
                    } else {
                        showMessageDialog(getResources().getString(R.string.permissions_gps_failed));
                        layout_menu.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 定位
     */
    private void doLocation(){
        // The client is stopped in its own callback after the first valid fix, so only one start
        // point is taken. The 5000 ms scan span therefore matters only until that fix arrives.
        mLocationClient = new LocationClient(this);
        // Asks for high accuracy, bd09ll coordinates, address and direction. The bd09ll
        // coordinates are passed straight into LatLng for startNode, alongside the end point
        // parsed from the venue.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setNeedDeviceDirect(true);//需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Log.i("devuser", "onReceiveLocation: "+location.getLatitude()+"--"+location.getLongitude());
                // Only GPS, network and offline fixes are accepted. Any other type returns early
                // without stopping the client, so it keeps scanning every 5000 ms until an
                // accepted type arrives.
                int locType = location.getLocType();
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation) {
                    return;
                }
                // The accepted fix becomes the route start for every later search, including tab
                // changes. It is taken only once.
                LatLng startll = new LatLng(location.getLatitude(), location.getLongitude());
                startNode = PlanNode.withLocation(startll);
                // The mode tabs appear only after a start point exists.
                layout_menu.setVisibility(View.VISIBLE);
                // The first route shown is transit, which matches the tab preselected in initView.
                searchMasstransit();
                // 只需定位一次
                mLocationClient.stop();
            }
        });
        mLocationClient.start();
    }

    /**
     * 配置查询参数
     */
    private void searchAllRoute(){
        // Each of the four handled callbacks follows the same steps. A null result or any error
        // shows a toast, hides the loader and redraws the end marker, and a null result stops
        // there. An ambiguous-address error also passes that first check, so the toast is followed
        // by the dialog. Only NO_ERROR moves on to drawing.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {//步行
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                }
                if (result == null) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                // changeSelected decides, by the result's runtime type, which overlay and which
                // pager listener to use.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                }
                if (result == null) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only logs the number of route lines and the step groups of each line; it has
                    // no effect on what is drawn.
                    Log.i("devuser", "onGetMassTransitRouteResult: "+result.getRouteLines().size());
                    List<MassTransitRouteLine> lines = result.getRouteLines();
                    for (int i = 0; i < lines.size(); i++) {
                        List<List<MassTransitRouteLine.TransitStep>> steps =  result.getRouteLines().get(i).getNewSteps();
                        Log.i("devuser", "steps.size()  "+steps.size());
                    }
                    // Transit has its own method because its lines and adapter type differ from
                    // the other three modes.
                    busLineShow(result);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                }
                if (result == null) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast(getResources().getString(R.string.tip_no_Route));
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                }
                if (result == null) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
                    //起终点或途经点地址有岐义
                    showMessageDialog("检索地址有歧义，请重新设置。");
                    mLoadStateView.setVisibility(View.GONE);
                    addEndOverlay();
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    changeSelected(result);
                }
            }
        });
    }

    /**
     * 返回公交路线列表
     * @param result
     */
    private void busLineShow(MassTransitRouteResult result){
        mBaiduMap.clear();
        mLoadStateView.setVisibility(View.GONE);
        MassTransitRouteOverlay overlay = new MassTransitRouteOverlay(mBaiduMap);
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
        // The first transit result creates the adapter; later results replace its data.
        if(mBusAdapter == null){
            mBusAdapter = new TrafficBusVPAdapter(this,result.getRouteLines());
        }else{
            mBusAdapter.setNewData(result.getRouteLines());
        }
        layout_viewpager.setVisibility(View.VISIBLE);
        // The adapter is set again on every call, because changeSelected may have installed
        // mAdapter on the same pager in between.
        viewPager.setAdapter(mBusAdapter);
        mBusAdapter.setOnArrowListener(new TrafficBusVPAdapter.setOnArrowListener() {
            @Override
            public void onShowClick(View v, int position) {//向上展开
            }

            @Override
            public void onCloseClick(View v, int position) {//展开或收起路线面板
                // Toggles the panel. If its measured height is under 300 dp, it gets 400 dp of
                // height and a top margin of minus 400 dp under the map view, so the whole panel
                // overlaps the bottom of the map. Otherwise the margin is minus 115 dp, so only
                // 115 dp overlaps.
                if(layout_viewpager.getMeasuredHeight() < ZUtil.dp2px(300)){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_viewpager.getLayoutParams();
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(400), 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }else{
                    // The 150 dp passed to the constructor is replaced by 400 dp on the next line,
                    // so the two branches differ only in their top margin: minus 400 against minus
                    // 115.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ZUtil.dp2px(150));
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(115), 0, 0);
                    params.addRule(RelativeLayout.BELOW,R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }
                Log.i("devuser", "getHeight: "+viewPager.getHeight());
                Log.i("devuser", "getMeasuredHeight: "+viewPager.getMeasuredHeight());
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {}
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onPageSelected(int position) {
                // Every page change clears the map and draws only the selected line. Marker taps
                // then go to that line's overlay. Example: swiping to page 2 draws
                // getRouteLines().get(2).
                mBaiduMap.clear();
                MassTransitRouteOverlay overlay = new MassTransitRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(position));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * 显示所选出行方式的路线
     */
    private void changeSelected(SearchResult result){
        // Does not clear the map itself. changeWay cleared it before the search, and the first
        // search after the location fix has only the end marker to draw over.
        mLoadStateView.setVisibility(View.GONE);
        if(result instanceof BikingRouteResult){
            BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
            // Marker taps on the map go to the overlay of the route that was just drawn.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(((BikingRouteResult) result).getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }else if(result instanceof WalkingRouteResult){
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(((WalkingRouteResult) result).getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }else if(result instanceof DrivingRouteResult){
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(((DrivingRouteResult) result).getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            layout_viewpager.setVisibility(View.VISIBLE);
        }
        // One adapter serves all three modes, and setNewData replaces its content with whatever
        // result type arrived.
        if(mAdapter == null){
            mAdapter = new TrafficVPAdapter(this,(result));
        }else{
            mAdapter.setNewData((result));
        }
        viewPager.setAdapter(mAdapter);
        mAdapter.setOnArrowListener(new TrafficVPAdapter.setOnArrowListener() {
            @Override
            public void onShowClick(View v, int position) {//向上展开
            }

            @Override
            public void onCloseClick(View v, int position) {//展开或收起路线面板
                if(layout_viewpager.getMeasuredHeight() < ZUtil.dp2px(300)){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_viewpager.getLayoutParams();
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(400), 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }else{
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ZUtil.dp2px(150));
                    params.height = ZUtil.dp2px(400);
                    params.setMargins(0, -ZUtil.dp2px(115), 0, 0);
                    params.addRule(RelativeLayout.BELOW,R.id.mapview);
                    layout_viewpager.setLayoutParams(params);
                }
                Log.i("devuser", "getHeight: "+viewPager.getHeight());
                Log.i("devuser", "getMeasuredHeight: "+viewPager.getMeasuredHeight());
            }
        });
        // Only driving results set a page listener, other modes remove it, so only driving redraws
        // the map when the page changes.
        if(!(result instanceof DrivingRouteResult)){
            viewPager.setOnPageChangeListener(null);
        }
        if(result instanceof DrivingRouteResult){
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onPageSelected(int position) {
                    // Clears the map, draws the selected driving line, and logs that line's
                    // distance in metres and each step's instruction; the logging does not change
                    // the display.
                    mBaiduMap.clear();
                    DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(((DrivingRouteResult) result).getRouteLines().get(position));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    Log.i("devuser", "========================驾车========================= ");
                    Log.i("devuser", "Distance: "+((DrivingRouteResult) result).getRouteLines().get(position).getDistance()+"  米");
                    for (int i = 0; i < ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().size(); i++) {
                        Log.i("devuser", "步骤  "+i+"   "+((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().get(i).getInstructions());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Filled in initView in tab order, so a mode index is also an index into this list.
     */
    private List<TextView> wayList;
    private boolean isNeedLocation = false;
    /**
     * Set once in onCreate from the intent extra and read wherever the venue's data is needed.
     */
    private boolean isChangdi = false;

    /**
     * Deselects every tab and then selects the chosen one. It also clears the map, which removes
     * routes and the end marker, shows the loading view and hides the pager, and then sends the
     * search. The result handler hides the loader again. Example: tapping bike calls changeWay(2),
     * which selects txt_bike and calls searchBiking.
     */
    private void changeWay(int wayNum) {
        for (int i = 0; i < wayList.size(); i++) {
            wayList.get(i).setSelected(false);
        }
        wayList.get(wayNum).setSelected(true);
        mBaiduMap.clear();
        mLoadStateView.showLoadingView();
        layout_viewpager.setVisibility(View.GONE);
        switch (wayNum) {
            case 0: {
                searchDriving();
                break;
            }
            case 1: {
                searchMasstransit();
                break;
            }
            case 2: {
                searchBiking();
                break;
            }
            case 3: {
                searchWalking();
                break;
            }
            // onClick passes only 0 to 3, so this branch does nothing.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The txt_daohang listener is attached in initMapWay; the back button and the four tabs
        // are attached in initView.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_daohang:
                toDaoHang();
                break;
            case R.id.txt_drive:
                changeWay(0);
                break;
            case R.id.txt_bus:
                changeWay(1);
                break;
            case R.id.txt_bike:
                changeWay(2);
                break;
            case R.id.txt_walk:
                changeWay(3);
                break;
            default:
                break;
        }
    }
    /**
     * Built once in initMapWay with value 1 or 2 per app, so an app installed while this screen is
     * open is not offered until the screen is created again.
     */
    private List<PublicData.NameValue> mapWayList;

    /**
     * With no supported app installed it shows a toast. Otherwise it opens a wheel of app names,
     * and the value of the chosen entry, not its position, picks the URI format, because the
     * position depends on which apps are installed.
     */
    private void toDaoHang(){
        if(mapWayList.size()>0){
            WheelHelper.showWheelDialog(this, changeListToStrings(mapWayList), null, null, null, null, getResources().getString(R.string.hint_input_daohang), new WheelHelper.onWheelIndexListener() {
                @Override
                public void onOK(String str, int index1, int index2, int index3, int index4, int index5) {
                    // index1 indexes mapWayList, because the wheel options come from that list in
                    // the same order. Value 1 is Baidu and 2 is Gaode, as set in initMapWay.
                    if (mapWayList.get(index1).getValue() == 1) {
                        try {
                            // Fills the intent URI with the venue's latitude, longitude and name,
                            // driving mode and the app name as src. Example: lat 31.2, lng 121.5,
                            // name X gives destination=latlng:31.2,121.5|name:X. Intent.getIntent
                            // parses the text and throws URISyntaxException if it is malformed,
                            // which is only printed.
                            String uri = String.format("intent://map/direction?" +
                                            "destination=latlng:%s,%s|name:%s" +        //终点信息
                                            "&mode=driving&" +          //导航路线方式
                                            "region=" +
                                            "&src=%s#Intent;" +
                                            "scheme=bdapp;package=com.baidu.BaiduMap;end",
                                    isChangdi?changdi_item.getLat():mendian_item.getLat(),
                                    isChangdi?changdi_item.getLng():mendian_item.getLng(),
                                    isChangdi?changdi_item.getName():mendian_item.getName(),
                                    getResources().getString(R.string.app_name));
                            Intent naviIntent = Intent.getIntent(uri);
                            startActivity(naviIntent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }else if (mapWayList.get(index1).getValue() == 2) {

                        // Fills the latitude, longitude and name placeholders in order with the
                        // venue's values; the remaining query parameters are fixed.
                        String uri = String.format("amapuri://route/plan/?" +
                                        "dlat=%s&" +          //终点纬度
                                        "dlon=%s&" +           //终点经度
                                        "dname=%s&" +     //终点名称
                                        "dev=0&" +
                                        "t=0",
                                isChangdi?changdi_item.getLat():mendian_item.getLat(),
                                isChangdi?changdi_item.getLng():mendian_item.getLng(),
                                isChangdi?changdi_item.getName():mendian_item.getName());
                        Intent naviIntent = new Intent();
                        naviIntent.setAction(Intent.ACTION_VIEW);
                        naviIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        naviIntent.setData(Uri.parse(uri));
                        // Uses the same package string as GAODE_PACKAGENAME, so only that app is
                        // asked to handle the view intent.
                        naviIntent.setPackage("com.autonavi.minimap");
                        startActivity(naviIntent);
                    }
                }
            });
        }else{
            showToast(getResources().getString(R.string.tip_map_daohang));
        }
    }
    /**
     * 初始化导航
     */
    private void initMapWay(){
        // Checks the value-1 app before the value-2 app, so when both are installed the wheel
        // lists them in that order.
        mapWayList = new ArrayList<>();
        if(ZUtil.isPackageInstalled(this,BAIDU_PACKAGENAME)){
            PublicData.NameValue baiduWay = new PublicData.NameValue();
            baiduWay.setName(getResources().getString(R.string.map_baidu));
            baiduWay.setValue(1);
            mapWayList.add(baiduWay);
        }
        if(ZUtil.isPackageInstalled(this,GAODE_PACKAGENAME)){
            PublicData.NameValue gaodeWay = new PublicData.NameValue();
            gaodeWay.setName(getResources().getString(R.string.map_gaode));
            gaodeWay.setValue(2);
            mapWayList.add(gaodeWay);
        }
        findViewById(R.id.txt_daohang).setOnClickListener(this);
    }


    /***********************************************************导航方式*************************************************************************/
    //公交车
    private void searchMasstransit(){
        mSearch.masstransitSearch(new MassTransitRoutePlanOption()
                .from(startNode).to(endNode));
    }
    //驾车
    private void searchDriving(){
        // Driving results are the only ones whose pager swipes redraw the map, through the
        // listener installed in changeSelected.
        mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(startNode).to(endNode));
    }
    //步行
    private void searchWalking(){
        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(startNode).to(endNode));
    }
    //骑车
    private void searchBiking(){
        mSearch.bikingSearch(new BikingRoutePlanOption().from(startNode)
                .to(endNode).ridingType(0));
    }





    @Override
    protected void onResume() {
        // Forwards the lifecycle to the MapView and to the MobclickAgent analytics session;
        // onPause below does the same in reverse.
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
        // The location client is null when permission was denied, hence the check. The search
        // object is destroyed, the location layer is turned off, and the MapView is destroyed
        // last, after the calls made on mBaiduMap.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mSearch.destroy();
        // 退出时关闭定位图层并销毁地图
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Created in doLocation and stopped after the first accepted fix or in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Both are set in initMapView during onCreate, before any callback or lifecycle method after
     * onCreate reads them.
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
}
