/*
 * Shows one store's detail page. onCreate reads the store id from the launching intent, binds the
 * views and asks OthersService for the detail. On success the result is kept in detail and
 * fillData fills the page: text, a fixed Baidu map marker, a photo pager kept in step with
 * category tabs, tags, room types, managers and other projects. A scroll listener fades the title
 * bar from transparent to opaque over the photo header and stores the alpha in perCurrent so
 * onResume can restore it. detail stays null until the request succeeds, and the map view gets its
 * resume, pause and destroy calls from this activity's lifecycle methods.
 */
package cn.tellefen.app.activity.mendian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.adapter.IconGridViewAdapter;
import cn.tellefen.app.adapter.MenDianPicAdapter;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.mendian.MenDianDetail;
import cn.tellefen.app.entity.mendian.MenDianGuanJiaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.listener.ScrollViewListener;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.UMengShareUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyScrollView;
import cn.tellefen.app.widget.OvalImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements OnClickListener so that a single switch in onClick handles the header buttons, bottom
 * action buttons and media icons that setListener registers with this activity.
 */
public class MenDianDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key under which callers pass the store id as a String; the other-project rows
     * reuse it to open another instance of this same activity.
     */
    public static final String PARAMS_MENDAIN_DETAIL = "mendain_detail";

    Bitmap bitmap;
    Bitmap thumbBmp;
    /**
     * Whether the description is expanded; it starts collapsed and the show-all text flips it.
     */
    private boolean isShow = false;
    private GridView mGridview;
    private IconGridViewAdapter mAdapter;
    private CommonTabLayout ctlImgTabs;
    private ViewPager vpImgs;
    private MenDianPicAdapter mPicAdapter;
    private LoadStateView mLoadStateView;
    private LinearLayout layout_tips;
    private LinearLayout layout_fang;
    private LinearLayout layout_guanjia;
    private LinearLayout layout_mendian;
    private TextView txt_info;
    private TextView txt_showall;
    private TextView txt_count;
    private BaiduMap mBaiduMap;
    private TextureMapView mapView;
    private ImageButton ibtn_reback,ibtn_share;
    private RelativeLayout view,layout_tip;
    private FrameLayout layout_img;
    private MyScrollView scrollView;
    private OthersService mService;
    /**
     * Store id sent to getMendianDetail; it is read once in onCreate and reused by every retry of
     * loadData.
     */
    private String mendian_id = "";
    /**
     * Null until the first successful load. Click handlers and fill methods read it, so anything
     * that runs before the response sees null.
     */
    private MenDianDetail detail;
    /**
     * Last title-bar background alpha, from 0 (clear) to 255 (opaque), set by the scroll listener
     * and reapplied in onResume.
     */
    private int perCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_mendian);

        // The id must be present in the launching intent's extras under PARAMS_MENDAIN_DETAIL.
        mendian_id = fromIntent.getExtras().getString(PARAMS_MENDAIN_DETAIL);

        // The service is created before initView because initView ends by calling loadData, which
        // needs mService.
        mService = new OthersService(this);

        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);

        initView();
    }

    private void initView() {
        view = (RelativeLayout) findViewById(R.id.view);
        // On Lollipop and later the layout extends under a transparent status bar. The title bar
        // is padded down by the system status bar height so its buttons sit below the status
        // icons. Older versions get no padding and keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            view.setPadding(0, statusBarHeight,0,0);
        }

        mGridview = (GridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        txt_showall = (TextView) findViewById(R.id.txt_showall);
        txt_info = (TextView) findViewById(R.id.txt_info);

        // The title bar starts fully transparent over the header images, which matches
        // perCurrent's starting value of 0.
        view.getBackground().setAlpha(0);//透明
        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        ibtn_share = (ImageButton) findViewById(R.id.ibtn_share);
        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        layout_tip = (RelativeLayout) findViewById(R.id.layout_tip);
        layout_fang = (LinearLayout) findViewById(R.id.layout_fang);
        layout_guanjia = (LinearLayout) findViewById(R.id.layout_guanjia);
        layout_mendian = (LinearLayout) findViewById(R.id.layout_mendian);
        layout_img = (FrameLayout) findViewById(R.id.layout_img);

        vpImgs = findViewById(R.id.vp_imgs);
        txt_count = findViewById(R.id.txt_count);
        ctlImgTabs = findViewById(R.id.ctl_img_tabs);

        //初始化地图控件
        mapView = (TextureMapView) findViewById(R.id.mapview);
        //获取地图控制器
        mBaiduMap = mapView.getMap();
        //隐藏缩放控件
        mapView.showZoomControls(false);
        //获取地图设置
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        //禁止所有手势
        uiSettings.setAllGesturesEnabled(false);

        // All map gestures are disabled above, so the map works as a static preview: a tap on the
        // map or on one of its labels opens the full map screen instead of panning.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {//单击地图
                toMap();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {//单击地图标注

                toMap();
            }
        });

        // The pager gets an adapter with no data right away, so it exists before the response
        // arrives; fillTopImages later gives it the grouped image URLs.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        // Listeners are registered before loadData so that the gallery click, tab sync and scroll
        // fade are already in place when the data fills in.
        setListener();
        loadData();
    }

    /**设置监听*/
    private void setListener() {

        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.ibtn_share).setOnClickListener(this);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_kefu).setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_qianyue).setOnClickListener(this);
        findViewById(R.id.img_quanjing).setOnClickListener(this);
        findViewById(R.id.img_jiangfang).setOnClickListener(this);
        findViewById(R.id.txt_more_guanjia).setOnClickListener(this);

        // Maps the scroll offset y to the title bar's background alpha and picks light or colored
        // icons to match.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade distance is the image area's height less the title bar's height and
                // 20dp. For example, a 600px image, a 150px bar and 60px for 20dp give fadeDistance = 390.
                int fadeDistance = layout_img.getHeight() - view.getHeight() - ZUtil.dp2px(20);
                // Once y reaches fadeDistance the bar stays fully opaque with colored icons, so a
                // fast fling past the header still ends in the final state.
                if (y < fadeDistance) {
                    // Multiplying before dividing keeps integer precision. With fadeDistance = 390, y = 130
                    // gives 255 * 130 / 390 = 85, and y near fadeDistance approaches 255.
                    int per = 255 * y / fadeDistance;
                    // Saved so onResume can put back the same transparency after the activity
                    // returns to the foreground.
                    perCurrent = per;
                    view.getBackground().setAlpha(per);//0~255透明度值
                    // The icons switch to their colored set after two thirds of the fade distance,
                    // which is 260px when fadeDistance is 390.
                    if (y < (fadeDistance * 2) / 3){
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    }else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    ibtn_share.setImageResource(R.mipmap.icon_share_color);
                }
            }
        });

        // A tap on a gallery image opens a full-screen preview that starts at the current page.
        // Each adapter item's toString becomes its image path. When the preview reports a
        // position, the pager jumps there so it matches on return.
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List data = mPicAdapter.getData();
                List<String> previewData = new ArrayList<>();
                for (Object obj : data) {
                    String imagePath = obj.toString();
                    previewData.add(imagePath);
                }
                ImageShowActivity.preview(MenDianDetailActivity.this, vpImgs, previewData,
                        vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                            @Override
                            public void onImageClick(List<String> imgs, int position) {
                                vpImgs.setCurrentItem(position);
                            }
                        });
            }
        });

        // Tabs and pages are two views of one flat image list. indexOfList turns a tab (category)
        // index into the index of a page, and indexOfMap below turns a page back into its
        // category. Each side is moved only when it shows a different index.
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                int index = mPicAdapter.indexOfList(position);
                if (index != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(index);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Selecting a page moves the tab strip to that page's category and updates the counter.
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = mPicAdapter.indexOfMap(position);
                if (index != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(index);
                }

                int count = mPicAdapter.getCount();
                // The counter is 1-based: page 0 of 12 shows "1/12" and page 11 shows "12/12".
                ZUtil.setTextOfTextView(txt_count,position + 1 + "/"+ count);
            }
        });
    }

    /** 加载数据，门店信息 */
    private void loadData(){
       // On success the loading view is hidden, the result is stored and fillData runs. On failure
       // the message is shown and a tap anywhere on the full-screen state starts a retry. Each
       // retry calls loadData again with a new callback.
       mService.getMendianDetail(mendian_id, new HttpCallback<MenDianDetail>() {
           @Override
           public void success(MenDianDetail result) {
               mLoadStateView.setVisibility(View.GONE);
               detail = result;
               fillData();
           }

           @Override
           public void error(Exception e) {
               mLoadStateView.setVisibility(View.VISIBLE);
               mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
               mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The listener is cleared before retrying, so more taps during the retry do
                       // nothing until a new error sets it again.
                       mLoadStateView.setFullScreenListener(null);
                       mLoadStateView.showLoadingView();
                       loadData();
                   }
               });
           }
       });
    }

    /** 填充数据 */
    private void fillData() {
        // Fills the page from detail. Each list section below checks its size, so an empty list
        // hides or skips that section instead of leaving blank rows.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        // Price shows as a range through the sss_tip_yuan_zhi format, taking the minimum and
        // maximum prices in that order.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),String.format(getResources().getString(R.string.sss_tip_yuan_zhi),
                detail.getPrice_min(),detail.getPrice_max()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location),detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address),detail.getAddress());
        // The VR and video icons show only when their URL is non-empty; onClick opens them with
        // those same values.
        findViewById(R.id.img_quanjing).setVisibility(ZUtil.isNullOrEmpty(detail.getVr_url()) ? View.GONE:View.VISIBLE);
        findViewById(R.id.img_jiangfang).setVisibility(ZUtil.isNullOrEmpty(detail.getVideo_info().getUrl()) ? View.GONE:View.VISIBLE);
        ZUtil.setTextOfTextView(txt_info, detail.getDescribe());
        // The show-all toggle is hidden when the description fits in two lines, which matches the
        // collapsed limit of 2 that onClick applies.
        if (txt_info.getLineCount() <= 2){
            txt_showall.setVisibility(View.GONE);
        }
        // 设施
        if (detail.getPublic_facility().size() != 0) {
            mAdapter = new IconGridViewAdapter(this, detail.getPublic_facility());
            mGridview.setAdapter(mAdapter);
        }
        //定位点
        findViewById(R.id.mapview).post(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = new LatLng(Double.parseDouble(ZUtil.isNullOrEmpty(detail.getLat()) ? "0.0" :detail.getLat()),
                        Double.parseDouble(ZUtil.isNullOrEmpty(detail.getLng()) ? "0.0" :detail.getLng()));
                try {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    //建立位置描述信息
                    final BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_map_point);//加载新的位置图片
                    //建立MarkerOptiono对象
                    final OverlayOptions option = new MarkerOptions()
                            .position(latLng)
                            .icon(bitmap);
                    //在地图上添加该图层
                    mBaiduMap.addOverlay(option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The remaining fills each write only to their own container, so their order does not
        // matter.
        fillTopImages();

        fillTips();

        fillRooms();

        fillGuanJia();

        fillOtherProject();
    }

    /** 填充顶部图片数据 */
    private void fillTopImages() {
        // LinkedHashMap keeps the categories in server order, so tab order matches page order.
        // Categories with a null or empty list are dropped so no empty tab appears. If two
        // categories share a name, the later list replaces the earlier one but keeps the first
        // one's place.
        LinkedHashMap<String, List> imgs = new LinkedHashMap<>();
        for (int i=0; i <detail.getPicture().size(); i ++){
            List<String> urlList = detail.getPicture().get(i).getPic_list();
            if (urlList != null && !urlList.isEmpty()){
                imgs.put(detail.getPicture().get(i).getName(), urlList);
            }
        }

        mPicAdapter.setNewData(imgs);

        // Resets the counter to the first page, for example "1/8" when the categories hold eight
        // images in all.
        ZUtil.setTextOfTextView(txt_count,1 + "/"+ mPicAdapter.getCount());

        // Each tab entity supplies only a title; both icon ids return 0. An empty tab list is not
        // passed to the tab layout.
        Set<String> titles = imgs.keySet();
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        for (final String title : titles) {
            tabData.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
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
        if (!tabData.isEmpty()) {
            ctlImgTabs.setTabData(tabData);
        }
    }

    /** 填充标签 */
    private void fillTips() {
        //门店状态
        if (detail.getTags().size() != 0) {
            // Old views are cleared before adding, so a second fill does not duplicate tags. Each
            // tag is inflated with no parent, so its LayoutParams are set by hand with a 5dp
            // margin on each side.
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView name = (TextView) layout_item.findViewById(R.id.txt_item);
                //设定item之间距离
                LinearLayout.LayoutParams lp=
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(name, detail.getTags().get(i));
                layout_tips.addView(layout_item);
            }
        } else {
            // With no tags the whole tag row, container included, is hidden.
            layout_tip.setVisibility(View.GONE);
        }
    }

    /** 填充房源信息 */
    private void fillRooms() {
        // 房型
        if (detail.getRoom_type().size() != 0) {
            // Each room type becomes one inflated item_list_collect row; its tag container is
            // hidden because room rows show no tags.
            layout_fang.removeAllViews();
            for (int i = 0; i < detail.getRoom_type().size(); i++) {
                final MenDianDetail.RoomTypeBean item = detail.getRoom_type().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_pic);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView tip = (TextView) layout_item.findViewById(R.id.txt_tip);
                TextView tips = (TextView) layout_item.findViewById(R.id.txt_tip2);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                LinearLayout layout = (LinearLayout) layout_item.findViewById(R.id.layout);
                layout.setVisibility(View.GONE);

                // Booking and signing buttons show only when the store supports online signing
                // (is_online_sign == 1) and the room has rooms left. For example, flag 1 with 3
                // left shows both, flag 1 with 0 left hides both, and flag 0 hides both whatever
                // the count.
                layout_item.findViewById(R.id.txt_yuding).setVisibility(detail.getIs_online_sign() == 1 ?
                        item.getRoom_left_count() == 0 ? View.GONE :View.VISIBLE : View.GONE);
                layout_item.findViewById(R.id.txt_qianyue).setVisibility(detail.getIs_online_sign() == 1 ?
                        item.getRoom_left_count() == 0 ? View.GONE :View.VISIBLE : View.GONE);

                ImageUtil.setImageByGlide(this, img, item.getCover_img(), 240, 200);
                ZUtil.setTextOfTextView(title, item.getName());
                // A count of 0 shows the tip_no_rooms text; otherwise it shows 剩余N间, for example
                // 剩余3间.
                ZUtil.setTextOfTextView(tip, item.getRoom_left_count() == 0 ?
                        getResources().getString(R.string.tip_no_rooms): "剩余" + item.getRoom_left_count() + "间");
                // Area and price show as ranges, taking the minimum and maximum values of this
                // room type in that order.
                ZUtil.setTextOfTextView(tips, String.format(getResources().getString(R.string.sss_tip_area),
                        item.getArea_min(),item.getArea_max()));
                ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_tip_yuan_zhi),
                        item.getPrice_min(),item.getPrice_max()));

                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RoomListActivity gets city, project and room type ids through the app
                        // config rather than intent extras, so these writes must come before
                        // startActivity. The city id is read from Constant.currentCity at the
                        // moment of the tap.
                        mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                        mApp.getConfig().setString("project_id", detail.getId() + "");
                        mApp.getConfig().setString("fangxing_id", item.getId());
                        Intent intent = new Intent(MenDianDetailActivity.this, RoomListActivity.class);
                        startActivity(intent);
                    }
                });
                layout_fang.addView(layout_item);
            }
        } else {
            layout_fang.setVisibility(View.GONE);
        }
    }

    /** 填充管家信息 */
    private void fillGuanJia() {
        // 管家
        if (detail.getManagers().size() != 0) {
            // The section header is shown only when there is at least one manager; the else branch
            // hides both header and list.
            findViewById(R.id.layout_guanjia_top).setVisibility(View.VISIBLE);
            layout_guanjia.removeAllViews();
            for (int i = 0; i < detail.getManagers().size(); i++) {
                final MenDianGuanJiaItem item = detail.getManagers().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_guanjia, null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_header);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView txt_lianxi = (TextView) layout_item.findViewById(R.id.txt_lianxi);
                ZUtil.setTextOfTextView(title, item.getName());
                ImageUtil.setImageNormal(this, img, item.getAvatar_url());

                txt_lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact text launches a WeChat mini program, using the item's wxapp
                        // id as the program id and its url as the page path.
                        shareMingPian(item.getWxapp_id(),item.getUrl());

                    }
                });
                layout_guanjia.addView(layout_item);
            }
        } else {
            layout_guanjia.setVisibility(View.GONE);
            findViewById(R.id.layout_guanjia_top).setVisibility(View.GONE);
        }
    }

    /** 填充其它项目 */
    private void fillOtherProject() {
        //相似热销房源
        if (detail.getOther_project().size() != 0) {
            layout_mendian.removeAllViews();
            for (int i = 0; i < detail.getOther_project().size(); i++) {
                final MenDianDetail.OtherProjectBean item = detail.getOther_project().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_pic);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView tip = (TextView) layout_item.findViewById(R.id.txt_tip);
                TextView tips = (TextView) layout_item.findViewById(R.id.txt_tip2);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                ImageView img_location = layout_item.findViewById(R.id.img_location);
                LinearLayout layout = (LinearLayout) layout_item.findViewById(R.id.layout);

                // Other projects reuse the room row layout: the area line is hidden, the location
                // icon is shown, and the tag container is cleared and refilled with this project's
                // tags.
                tips.setVisibility(View.GONE);
                img_location.setVisibility(View.VISIBLE);

                layout.removeAllViews();

                for (int j = 0; j < detail.getOther_project().get(i).getTags().size(); j++) {
                    LinearLayout layoutItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                    TextView name = (TextView) layoutItem.findViewById(R.id.txt_item);
                    //设定item之间距离
                    LinearLayout.LayoutParams lp=
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Tags here get only a 5dp right margin, so the first tag lines up with the
                    // row's left edge.
                    lp.setMargins(0, 0, ZUtil.dp2px(5), 0);
                    layoutItem.setLayoutParams(lp);
                    ZUtil.setTextOfTextView(name,  detail.getOther_project().get(i).getTags().get(j));
                    layout.addView(layoutItem);
                }

                ImageUtil.setImageByGlide(this, img, item.getPicture(), 240, 200);
                ZUtil.setTextOfTextView(title, item.getName());
                ZUtil.setTextOfTextView(tip, item.getAddress());
                // Other projects show a single minimum price through the sss_tip_yuan format, not
                // a range.
                ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this activity for the other project. The id is
                        // turned into a String because onCreate reads the extra with getString.
                        Intent intent = new Intent(MenDianDetailActivity.this, MenDianDetailActivity.class);
                        intent.putExtra(MenDianDetailActivity.PARAMS_MENDAIN_DETAIL, String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
                layout_mendian.addView(layout_item);
            }
        } else {
            layout_mendian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.layout_address:
                toMap();
                break;
            case R.id.txt_showall:
                // Expanded allows up to 50 lines and collapsed goes back to 2; the toggle text
                // switches between the shouqi and show strings.
                isShow = isShow ?false : true;
                txt_info.setMaxLines(isShow ? 50: 2);
                ZUtil.setTextOfTextView(txt_showall,isShow ?
                        getResources().getString(R.string.shouqi): getResources().getString(R.string.show));
                break;
            case R.id.ibtn_share:
                // Share ignores taps until detail has loaded. It shares the name, description and
                // wap URL with the launcher icon as image, then asks for share points with type
                // "project"; that request's result is ignored either way.
                if (detail == null) break;
                UMImage image = new UMImage(MenDianDetailActivity.this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(MenDianDetailActivity.this, detail.getName(),
                        detail.getDescribe(),detail.getWap_url(), image);

                // 分享积分
                mService.getShareScore("" + detail.getId(), "project", new HttpCallback<EntityString>() {
                    @Override
                    public void success(EntityString result) {

                    }

                    @Override
                    public void error(Exception e) {

                    }
                });
                break;
            case R.id.txt_call:
                // Calling needs the store's phone number, so it does nothing until detail has
                // loaded.
                if (detail == null) break;
                CallUtil.callWithEdit(this, detail.getTel());
                break;
            case R.id.txt_yuyue:
                // The whole detail object goes in as the mendian_detail extra, so MenDianDetail
                // must be Serializable or Parcelable for this putExtra call to compile.
                Intent intent = new Intent(this, YuyueOnlineActivity.class);
                intent.putExtra("mendian_detail", detail);
                startActivity(intent);
                break;
            case R.id.img_quanjing://全景看房
                Intent wapIntent = new Intent(this, WapActivity.class);
                wapIntent.putExtra("url", detail.getVr_url());
                wapIntent.putExtra("title","全景看房");
                startActivity(wapIntent);
                break;
            case R.id.img_jiangfang://讲房
                // The video screen gets the video info object and opens with the
                // dialog_center_enter animation while this screen stays still.
                Intent videoIntent = new Intent(this, VideoShowActivity.class);
                videoIntent.putExtra("video_info", detail.getVideo_info());
                startActivity(videoIntent);
                overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
                break;
            // The more-managers link and the customer-service button both open the manager list
            // for this store's id.
            case R.id.txt_more_guanjia:
            case R.id.txt_kefu:
                Intent gjIntent = new Intent(this, ListGuanJiaActivity.class);
                gjIntent.putExtra("mendian_id", "" + detail.getId());
                startActivity(gjIntent);
                break;
            case R.id.txt_yuding:
                // For stores with online signing, booking scrolls down by a fixed 320dp toward the
                // room types, asks the user to pick one and returns without the dialog. Other
                // stores, or a detail still null, get a dialog whose positive button calls the
                // store number.
                if (detail != null && detail.getIs_online_sign() == 1){
                    scrollView.scrollTo(0, ZUtil.dp2px(320));
                    showToast("请选择房型进行预定");
                    return;
                }
                final MyAlertDialog dialog = new MyAlertDialog(MenDianDetailActivity.this);
                dialog.builder();
                dialog.setTitle("欢迎入住示例公寓");
                dialog.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行预定，期待与您相遇。");
                dialog.setPositiveButton("联系管家", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            CallUtil.callWithEdit(MenDianDetailActivity.this, detail.getTel());
                        }
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.txt_qianyue:
                // Same branching as booking: online-signing stores scroll to the room types and
                // return, others get a dialog that offers to call the store.
                if (detail != null && detail.getIs_online_sign() == 1){
                    scrollView.scrollTo(0, ZUtil.dp2px(320));
                    showToast("请选择房型进行签约");
                    return;
                }
                final MyAlertDialog dialog1 = new MyAlertDialog(MenDianDetailActivity.this);
                dialog1.builder();
                dialog1.setTitle("欢迎入住示例公寓");
                dialog1.setMsg("请与管家确认合同信息后，由管家发送签约邀请进行签约，期待与您相遇。");
                dialog1.setPositiveButton("联系管家", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detail != null) {
                            CallUtil.callWithEdit(MenDianDetailActivity.this, detail.getTel());
                        }
                    }
                });
                dialog1.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                break;
        }
    }

    private void shareSina() {
    }

    /**打开微信小程序*/
    private void shareMingPian(String mini_program_id,String path) {
        // WeChat must be installed; otherwise a toast is shown and nothing is sent.
        if (!ZUtil.isPackageInstalled(MenDianDetailActivity.this, "com.tencent.mm")) {
            showToast("请先安装微信后进行操作!");
            return;
        }
        //用微信的appid创建IWXAPI实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mini_program_id; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
        api.sendReq(req);
    }


    /**打开地图*/
    public void toMap() {

        // The full map screen gets the store detail under the mendianDetail extra, as read at the
        // moment of the call.
        Intent mapIntent = new Intent(this, MapLineActivity.class);
        mapIntent.putExtra("mendianDetail", detail);
        startActivity(mapIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // UMeng analytics and the TextureMapView both need this resume call from the activity.
        // Then the last scroll-based alpha is put back on the title bar.
        MobclickAgent.onResume(this);
        mapView.onResume();
        //透明度
        view.getBackground().setAlpha(perCurrent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause goes to analytics and the map view, matching the resume calls above.
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's hold on this activity and destroys the map view with it.
        UMShareAPI.get(this).release();
        mapView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share results come back through onActivityResult, so they are passed on to UMShareAPI to
        // finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
