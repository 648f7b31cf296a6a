/*
 * Shows the detail page for one discounted rental room: onCreate reads the room id from the
 * intent, initView binds the views and wires the listeners, and loadData fetches a TeJiaRoomDetail
 * through OthersService. On success the result is kept in the detail field and fillData pushes it
 * into text views, facility grids, the picture pager, and the tag, discount, manager and
 * nearby-store lists. Most click handlers and the scroll listener read that shared detail, so they
 * assume a load has already succeeded. A discount with remaining time runs a countdown whose end
 * calls loadData again, which rebuilds the page from the fresh result. Header transparency is
 * tracked in perCurrent so onResume can restore it.
 */
package cn.tellefen.app.activity.tejiaroom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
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
import cn.tellefen.app.activity.mendian.ListGuanJiaActivity;
import cn.tellefen.app.activity.mendian.MenDianDetailActivity;
import cn.tellefen.app.activity.mendian.VideoShowActivity;
import cn.tellefen.app.activity.mendian.YuyueOnlineActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.IconGridViewAdapter;
import cn.tellefen.app.adapter.MenDianPicAdapter;
import cn.tellefen.app.dialog.ShuoMingDialog;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.listener.ScrollViewListener;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.DelayAction;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.Md5Util;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyScrollView;
import cn.tellefen.app.widget.OvalImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 品牌特价房
 */
public class TeJiaRoomDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate; its value becomes the id sent with the detail request.
     */
    public static final String PARAMS_ROOM_ID = "id";

    /**
     * Replaced in onCreate by getStringExtra, which returns null when the extra is missing, so the
     * empty default only holds until then.
     */
    private String room_id = "";
    /**
     * Null until the first successful load; fillData and the click handlers read it, and only the
     * call button checks it for null first.
     */
    private TeJiaRoomDetail detail;

    /**
     * Holds whichever facility grid adapter was built last; each GridView keeps its own adapter
     * once set, so overwriting this field for the second grid leaves the first one intact.
     */
    private IconGridViewAdapter mAdapter;
    private GridView mGridview, mGridview2;
    private RelativeLayout view;
    private LoadStateView mLoadStateView;
    private MyScrollView scrollView;
    private ImageButton ibtn_reback;
    private LinearLayout layout_tips, layout_youhui, layout_guanjia, layout_mendian;
    private RelativeLayout layout_tip;
    private OthersService mService;
    private FrameLayout layout_img;
    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;
    private MenDianPicAdapter mPicAdapter;
    /**
     * Last header background alpha, 0 to 255, written by the scroll listener so onResume can put
     * the same transparency back.
     */
    private int perCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tejia_room);
        // The id from the launching intent is later passed unchanged to getTeJiaRoomData,
        // including every retry and countdown reload.
        room_id = getIntent().getStringExtra(PARAMS_ROOM_ID);
        mService = new OthersService(this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);

        initView();
    }

    private void initView() {
        view = (RelativeLayout) findViewById(R.id.view);
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ORs the layout flags into the current visibility instead of replacing it, so flags
            // already set stay, and content is drawn underneath the status bar.
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The height comes from the system "status_bar_height" dimension; padding the header
            // by it keeps the back button below the now transparent status bar.
            int statusBarHeight = getResources()
                .getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            view.setPadding(0, statusBarHeight, 0, 0);
        }

        mGridview = (GridView) findViewById(R.id.gridView1);
        mGridview2 = (GridView) findViewById(R.id.gridView2);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        // The header background starts fully transparent so the top picture shows through; the
        // scroll listener raises the alpha as the page moves.
        view.getBackground().setAlpha(0);
        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        layout_tip = (RelativeLayout) findViewById(R.id.layout_tip);
        layout_youhui = (LinearLayout) findViewById(R.id.layout_youhui);
        layout_guanjia = (LinearLayout) findViewById(R.id.layout_guanjia);
        layout_mendian = (LinearLayout) findViewById(R.id.layout_mendian);
        layout_img = (FrameLayout) findViewById(R.id.layout_img);
        vpImgs = (ViewPager) findViewById(R.id.vp_imgs);
        txt_count = (TextView) findViewById(R.id.txt_count);
        ctlImgTabs = (CommonTabLayout) findViewById(R.id.ctl_img_tabs);

        // The adapter is created before any data arrives and must exist before setListener
        // registers its click listener; fillTopImages later gives it the pictures through
        // setNewData.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        setListener();
        //获取数据
        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        findViewById(R.id.txt_yuekan).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        findViewById(R.id.txt_zixun).setOnClickListener(this);
        findViewById(R.id.txt_yuding).setOnClickListener(this);
        findViewById(R.id.txt_price2).setOnClickListener(this);
        findViewById(R.id.txt_qianyue).setOnClickListener(this);
        findViewById(R.id.img_quanjing).setOnClickListener(this);
        findViewById(R.id.img_jiangfang).setOnClickListener(this);
        findViewById(R.id.txt_zujin_shisuan).setOnClickListener(this);
        findViewById(R.id.txt_mendain).setOnClickListener(this);
        //ScrollView监听器，实现滑动改变头部颜色
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fade ends 20dp before the header reaches the picture's bottom edge. Example:
                // picture 600px, header 150px, 20dp as 60px gives fadeDistance 390.
                int fadeDistance = layout_img.getHeight() - view.getHeight() - ZUtil.dp2px(20);
                if (y < fadeDistance) {
                    // Multiplying before dividing keeps integer precision; with fadeDistance 390
                    // and y 195 this gives 195*255/390 = 127, about half opaque.
                    int per = y * 255 / fadeDistance;
                    perCurrent = per;
                    view.getBackground().setAlpha(per);
                    // For the first two thirds of the fade the other back icon is used; with
                    // fadeDistance 390 it switches once y reaches 260.
                    if (y < fadeDistance * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                    }
                } else {
                    // Past the fade distance the header is pinned fully opaque, so perCurrent also
                    // becomes 255 for onResume.
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                }
            }
        });
        /***
         * 图片点击事件
         */
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter data is a raw List; each element is turned into a string with
                // toString to build the path list the image viewer expects.
                List data = mPicAdapter.getData();
                List<String> previewData = new ArrayList<>();
                for (Object obj : data) {
                    String imagePath = obj.toString();
                    previewData.add(imagePath);
                }
                // The viewer opens on the pager's current page, and its callback moves the pager
                // to whichever image the user picked inside the viewer.
                ImageShowActivity.preview(TeJiaRoomDetailActivity.this, vpImgs, previewData, vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                    @Override
                    public void onImageClick(List<String> imgs, int position) {
                        vpImgs.setCurrentItem(position);
                    }
                });
            }
        });
        /***
         * 点击某个标题
         * 跳转到图片里该标题对应的第一张图
         */
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Maps a tab to a page index in the pager; the inequality check skips
                // setCurrentItem when the pager is already there, so the tab and page listeners do
                // not keep pushing changes back to each other.
                int index = mPicAdapter.indexOfList(position);
                if (index != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(index);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        /***
         * 切换图片，获取头部标题的下标
         */
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The reverse mapping, from page back to tab, uses the same inequality check to
                // avoid redundant tab changes.
                int index = mPicAdapter.indexOfMap(position);
                if (index != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(index);
                }
                int count = mPicAdapter.getCount();
                // Position is zero based, so the third of eight pictures shows "3/8".
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + count);
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Each call issues a fresh request for room_id; it runs on first show, on every tap to
        // retry after an error, and whenever a discount countdown finishes.
        mService.getTeJiaRoomData(room_id, new HttpCallback<TeJiaRoomDetail>() {
            @Override
            public void success(TeJiaRoomDetail result) {
                // On success the loading view is hidden and the new result replaces detail before
                // every section is rebuilt from it.
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                // On failure the loading view stays up with the error message and turns into a
                // full-screen tap target to retry.
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap listener is removed before retrying, so further taps do nothing
                        // while the new request runs; a later failure installs it again.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // Reads detail without a null check, so it must only run after success has stored a
        // result; it fills plain fields first, then grids, pictures and the dynamic lists.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getTitle());
        //设置价格
        String str = String.format(getResources().getString(R.string.sss_tip_price_month), detail.getPrice()) + "(参考价)";
        // Resizes to 22 the characters from index 1 up to the price length plus one; for price
        // "2500" that is indices 1 to 5, the span straight after the first character of the
        // formatted text.
        Spannable sp = ZUtil.getSizeChangeString(str, 1, detail.getPrice().length() + 1, 22);
        ((TextView) findViewById(R.id.txt_price)).setText(sp);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price2), ZUtil.isNullOrEmpty(detail.getMarket_price()) ? "" : String.format(getResources().getString(R.string.sss_tip_yuan), detail.getMarket_price()));
        ((TextView) findViewById(R.id.txt_price2)).getPaint().setFlags(((TextView) findViewById(R.id.txt_price2)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // With no market price the struck-through price view is hidden, which also removes the tap
        // target that opens the price explanation dialog.
        findViewById(R.id.txt_price2).setVisibility(ZUtil.isNullOrEmpty(detail.getMarket_price()) ? View.GONE : View.VISIBLE);
        // The panorama and video buttons only show when their URLs are non-empty, which keeps
        // their click handlers from opening a blank page.
        findViewById(R.id.img_quanjing).setVisibility(ZUtil.isNullOrEmpty(detail.getVr_url()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.img_jiangfang).setVisibility(ZUtil.isNullOrEmpty(detail.getVideo_info().getUrl()) ? View.GONE : View.VISIBLE);

        //设置房间信息
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), detail.getArea());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_chaoxiang), detail.getOrientation_zh());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_huxing), detail.getHuxing());
        // The floor value is shown with "层" appended, for example 12 becomes "12层".
        ZUtil.setTextOfTextView(findViewById(R.id.txt_louceng), detail.getFloor() + "层");

        //租赁细则
        ZUtil.setTextOfTextView(findViewById(R.id.txt_11), detail.getSeries_name());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_22), detail.getOpen_time());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_33), detail.getIs_lock());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_44), detail.getEle_cost_price());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_55), detail.getWater_cost_price());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_66), detail.getStyle_zh());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_77), detail.getIs_lift());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_88), detail.getOnline_time());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_99), detail.getCheck_in_date());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_100), detail.getMax_month());
        // Only a flag value of exactly 1 shows the reserve and sign buttons; any other value,
        // including 0, hides them.
        findViewById(R.id.txt_yuding).setVisibility(detail.getIs_online_apply() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_qianyue).setVisibility(detail.getIs_online_sign() == 1 ? View.VISIBLE : View.GONE);

        //九宫格适配器
        if (detail.getRoom_facility().size() != 0) {
            mAdapter = new IconGridViewAdapter<>(this, detail.getRoom_facility());
            mGridview.setAdapter(mAdapter);
        } else {
            findViewById(R.id.txt_fjss).setVisibility(View.GONE);
            mGridview.setVisibility(View.GONE);
        }
        if (detail.getPublic_facility().size() != 0) {
            // A separate adapter instance is built for the public facilities, reusing the same
            // field.
            mAdapter = new IconGridViewAdapter<>(this, detail.getPublic_facility());
            mGridview2.setAdapter(mAdapter);
        } else {
            findViewById(R.id.txt_ggss).setVisibility(View.GONE);
            mGridview2.setVisibility(View.GONE);
        }

        /***
         * 填充图片顶部的标题，以及对应的图片资料，填充的是二者的适配器
         */
        fillTopImages();
        //填充标签、优惠信息、置业管家和其他门店
        fillTips();
        fillGuanJia();
        fillOtherProject();
    }

    /**
     * 填充图片顶部的标题，以及对应的图片资料，填充的是二者的适配器
     */
    private void fillTopImages() {
        /***
         * 将标题和对应的图片分类保存
         */
        LinkedHashMap<String, List> imgs = new LinkedHashMap<>();
        // A LinkedHashMap keeps keys in insertion order, so tab order would follow group order;
        // here one group with an empty title holds all pictures, giving a single tab.
        imgs.put("", detail.getPicture());
        //将分类的标题和图片保存到图片展示轮播的适配器中
        mPicAdapter.setNewData(imgs);
        //计算轮播图片数量
        ZUtil.setTextOfTextView(txt_count, "1/" + mPicAdapter.getCount());
        //获取顶部标题列表
        Set<String> titles = imgs.keySet();
        // Each title key becomes one tab entry; returning 0 for both icons makes the tabs text
        // only.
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
        // setTabData is skipped when no titles were produced.
        if (!tabData.isEmpty()) {
            //将顶部的标题列表添加到顶部标题栏中
            ctlImgTabs.setTabData(tabData);
        }
    }

    /**
     * 填充标签信息和优惠信息
     */
    private void fillTips() {
        // Old tag views are removed first, so a reload after a countdown rebuilds the row instead
        // of appending duplicates.
        if (detail.getTags().size() != 0) {
            //循环创建标签数据
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getTags().size(); i++) {
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView name = (TextView) layout_item.findViewById(R.id.txt_item);
                // -2 is WRAP_CONTENT for both width and height, with 5dp of horizontal margin on
                // each side of every tag.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(name, detail.getTags().get(i));
                layout_tips.addView(layout_item);
            }
        } else {
            //没有标签数据时直接将整体隐藏
            layout_tip.setVisibility(View.GONE);
        }

        if (detail.getDiscount().size() != 0) {
            // Clearing the discount rows first matters for the same reason: fillTips runs again
            // after each reload.
            layout_youhui.removeAllViews();
            //循环填充各种优惠信息，当没有优惠信息时直接将整体隐藏
            for (int i = 0; i < detail.getDiscount().size(); i++) {
                // A final copy of the loop index lets the click and countdown listeners look up
                // their own discount later.
                final int j = i;
                final LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_tejia_youhui, null);
                TextView txt_title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView txt_tip = (TextView) layout_item.findViewById(R.id.txt_tip);
                TextView txt_info = (TextView) layout_item.findViewById(R.id.txt_info);
                // Only the first row shows the section title; INVISIBLE rather than GONE keeps its
                // space so the rows stay aligned.
                txt_title.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                ZUtil.setTextOfTextView(txt_tip, detail.getDiscount().get(i).getName());
                ZUtil.setTextOfTextView(txt_info, detail.getDiscount().get(i).getDescri());
                // The countdown area starts hidden and is shown below only for discounts with
                // remaining time.
                layout_item.findViewById(R.id.layout_time).setVisibility(View.GONE);
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discount types 1, 2 and 3 each open a web page with their own title and
                        // share settings; any other type makes the row do nothing on tap.
                        switch (detail.getDiscount().get(j).getType()) {
                            case 1:
                                Intent intent = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent.putExtra("url", "https://m.rental.example/RecommendNew");
                                intent.putExtra("title", "诗友老带新");
                                intent.putExtra("isShare", false);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent2 = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent2.putExtra("url", "https://m.rental.example/qiyue/index?app=1");
                                intent2.putExtra("title", "企寓会");
                                intent2.putExtra("isShare", true);
                                intent2.putExtra("share_Content", "企业租房优选安居寓，员工认证专享额外2%优惠");
                                intent2.putExtra("sharePic_int", R.mipmap.icon_qiye);
                                intent2.putExtra("shareTitle", "企业租房");
                                startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(TeJiaRoomDetailActivity.this, WapActivity.class);
                                intent3.putExtra("url", "https://m.rental.example/student/index?app=1");
                                intent3.putExtra("title", "青鸟计划");
                                intent3.putExtra("isShare", true);
                                intent3.putExtra("share_Content", "青鸟计划 学生认证租房专享2%额外房租优惠");
                                intent3.putExtra("sharePic_int", R.mipmap.icon_biyeji);
                                intent3.putExtra("shareTitle", "学生租房");
                                startActivity(intent3);
                                break;
                        }
                    }
                });

                //该优惠带有剩余时间时，开启倒计时刷新，并带入相应的优惠信息
                if (detail.getDiscount().get(i).getTime() > 0) {
                    // With time left, the countdown replaces the static description text.
                    txt_info.setVisibility(View.GONE);
                    layout_item.findViewById(R.id.layout_time).setVisibility(View.VISIBLE);
                    // The countdown is created from the discount's remaining time in seconds and
                    // reports progress through onTime.
                    DelayAction delayAction = new DelayAction(this, detail.getDiscount().get(i).getTime());
                    delayAction.setOnTimeListener(new DelayAction.OnTimeListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onTime(int second) {
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_1), detail.getDiscount().get(j).getDescri());
                            // Remaining seconds are the discount time minus the value passed to
                            // onTime; for 90061 remaining this gives 1 day, 1 hour, 1 minute and 1
                            // second across the four fields.
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_2), "" + (detail.getDiscount().get(j).getTime() - second) / 24 / 3600);
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_4), "" + (detail.getDiscount().get(j).getTime() - second) / 3600 % 24);
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_6), "" + (detail.getDiscount().get(j).getTime() - second) / 60 % 60);
                            ZUtil.setTextOfTextView(layout_item.findViewById(R.id.txt_8), "" + (detail.getDiscount().get(j).getTime() - second) % 60);
                        }

                        @Override
                        public void onStop() {
                            // When the countdown stops, the whole page is reloaded, so the
                            // discount list and every other section are redrawn from fresh server
                            // data.
                            loadData();
                        }
                    });
                    // The countdown only starts ticking here, after its listener is attached, so
                    // the first update is not missed.
                    delayAction.start();
                }
                layout_youhui.addView(layout_item);
            }
        } else {
            layout_youhui.setVisibility(View.GONE);
        }
    }

    private void fillGuanJia() {
        // The manager heading is shown explicitly because a previous fill may have hidden it.
        if (detail.getManagers().size() != 0) {
            findViewById(R.id.layout_guanjia_top).setVisibility(View.VISIBLE);
            //循环创建置业管家
            layout_guanjia.removeAllViews();
            for (int i = 0; i < detail.getManagers().size(); i++) {
                final TeJiaRoomDetail.ManagersBean item = detail.getManagers().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_guanjia, null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_header);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView txt_lianxi = (TextView) layout_item.findViewById(R.id.txt_lianxi);
                ZUtil.setTextOfTextView(title, item.getName());
                ImageUtil.setImageNormal(this, img, item.getAvatar_url());
                txt_lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a manager's contact button opens that manager's WeChat mini
                        // program page using the id and path from the result.
                        shareMingPian(item.getWxapp_id(), item.getUrl());
                    }
                });
                layout_guanjia.addView(layout_item);
            }
        } else {
            layout_guanjia.setVisibility(View.GONE);
            findViewById(R.id.layout_guanjia_top).setVisibility(View.GONE);
        }
    }

    private void fillOtherProject() {
        // Builds one card per nearby store, each with its own tag row, picture, address and
        // starting price.
        if (detail.getOther_project().size() != 0) {
            //循环创建
            layout_mendian.removeAllViews();
            for (int i = 0; i < detail.getOther_project().size(); i++) {
                final TeJiaRoomDetail.OtherProjectBean item = detail.getOther_project().get(i);
                RelativeLayout layout_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_list_collect, null);
                OvalImageView img = (OvalImageView) layout_item.findViewById(R.id.img_pic);
                TextView title = (TextView) layout_item.findViewById(R.id.txt_title);
                TextView tip = (TextView) layout_item.findViewById(R.id.txt_tip);
                TextView tips = (TextView) layout_item.findViewById(R.id.txt_tip2);
                TextView price = (TextView) layout_item.findViewById(R.id.txt_price);
                ImageView img_location = (ImageView) layout_item.findViewById(R.id.img_location);
                LinearLayout layout = (LinearLayout) layout_item.findViewById(R.id.layout);
                // The second tip line is hidden and the location icon shown, reusing a generic
                // card layout for stores.
                tips.setVisibility(View.GONE);
                img_location.setVisibility(View.VISIBLE);
                // Clears the tag container so any views already in the inflated layout do not mix
                // with the store's tags.
                layout.removeAllViews();
                for (int j = 0; j < detail.getOther_project().get(i).getTags().size(); j++) {
                    LinearLayout layout_item2 = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                    TextView name = (TextView) layout_item2.findViewById(R.id.txt_item);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                    // Store tags only get a 5dp right margin, so the first tag lines up with the
                    // card's text.
                    lp.setMargins(0, 0, ZUtil.dp2px(5), 0);
                    layout_item2.setLayoutParams(lp);
                    ZUtil.setTextOfTextView(name, detail.getOther_project().get(i).getTags().get(j));
                    layout.addView(layout_item2);
                }
                // The picture is requested at 240 by 200 pixels.
                ImageUtil.setImageByGlide(this, img, item.getPicture(), 240, 200);
                ZUtil.setTextOfTextView(title, item.getName());
                ZUtil.setTextOfTextView(tip, item.getAddress());
                ZUtil.setTextOfTextView(price, String.format(getResources().getString(R.string.sss_tip_yuan), item.getPrice_min()));
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeJiaRoomDetailActivity.this, MenDianDetailActivity.class);
                        // The store id is passed as a string under the "mendain_detail" key.
                        intent.putExtra("mendain_detail", String.valueOf(item.getId()));
                        startActivity(intent);
                    }
                });
                layout_mendian.addView(layout_item);
            }
        } else {
            findViewById(R.id.txt_tjmd).setVisibility(View.GONE);
            layout_mendian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the views registered in setListener; every branch except the back button and
        // price dialog reads detail.
        switch (v.getId()) {
            case R.id.ibtn_reback:
                //返回键
                goback();
                break;
            case R.id.txt_call:
                //呼叫门店
                if (detail == null) break;
                // Skipped while detail is still null, that is, before the first successful load.
                CallUtil.callWithEdit(this, detail.getTel());
                break;
            case R.id.txt_price2:
                //开启房价说明的dialog
                ShuoMingDialog dialog = new ShuoMingDialog(this, R.style.dialog_center);
                dialog.show();
                break;
            case R.id.img_quanjing:
                //开启全景看房web
                Intent intent = new Intent(this, WapActivity.class);
                // The panorama page only becomes reachable once fillData has shown this button for
                // a non-empty VR URL.
                intent.putExtra("url", detail.getVr_url());
                intent.putExtra("title", "全景看房");
                startActivity(intent);
                break;
            case R.id.img_jiangfang:
                //播放讲房视频
                Intent intent2 = new Intent(this, VideoShowActivity.class);
                intent2.putExtra("video_info", detail.getVideo_info());
                startActivity(intent2);
                // Video playback opens with a centered enter animation while the current screen
                // stays still.
                overridePendingTransition(R.anim.dialog_center_enter, R.anim.do_nothing);
                break;
            case R.id.txt_yuding:
                //预定跳转web
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // Needs a logged-in user with a non-empty token; the code parameter is the MD5
                    // of "android", the type digit, user id, room id and a fixed suffix, and the
                    // digit matches the type query value, 2 here for reservation.
                    String url = "https://wap.rental.example/signContract/appSign.html?app=1&user_id=" + Constant.getUserInfo().getUser_id() + "&room_id=" + detail.getId() +
                        "&type=2&os=android&code=" + Md5Util.getMD5("android2" + Constant.getUserInfo().getUser_id() + detail.getId() + "SIGN_SALT_PLACEHOLDER") +
                        "&v=gs";
                    Intent intent3 = new Intent(this, WapActivity.class);
                    intent3.putExtra("url", url);
                    intent3.putExtra("title", "预定");
                    startActivity(intent3);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            case R.id.txt_qianyue:
                //签约跳转web
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // Same signed URL as reservation, with type 1 in both the query and the hashed
                    // string.
                    String url2 = "https://wap.rental.example/signContract/appSign.html?app=1&user_id=" + Constant.getUserInfo().getUser_id() + "&room_id=" + detail.getId() +
                        "&type=1&os=android&code=" + Md5Util.getMD5("android1" + Constant.getUserInfo().getUser_id() + detail.getId() + "SIGN_SALT_PLACEHOLDER") +
                        "&v=gs";
                    Intent intent4 = new Intent(this, WapActivity.class);
                    intent4.putExtra("url", url2);
                    intent4.putExtra("title", "签约");
                    startActivity(intent4);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            case R.id.txt_zujin_shisuan:
                //租金试算
                if (Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                    // Even when logged in, an empty sign_url shows an error toast instead of
                    // opening a blank page.
                    if (!ZUtil.isNullOrEmpty(detail.getSign_url())) {
                        Intent intent5 = new Intent(this, WapActivity.class);
                        intent5.putExtra("url", detail.getSign_url());
                        intent5.putExtra("title", "租金试算");
                        startActivity(intent5);
                    } else {
                        showToast("数据有误");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                }
                break;
            case R.id.txt_mendain:
                Intent intent6 = new Intent(this, MenDianDetailActivity.class);
                intent6.putExtra("mendain_detail", detail.getProject_id());
                startActivity(intent6);
                break;
            case R.id.txt_zixun:
                //打开置业管家列表
                Intent intent7 = new Intent(this, ListGuanJiaActivity.class);
                // Appending "" turns the project id into a string extra for the manager list.
                intent7.putExtra("mendian_id", detail.getProject_id() + "");
                startActivity(intent7);
                break;
            case R.id.txt_yuekan:
                //在线预约
                Intent intent8 = new Intent(this, YuyueOnlineActivity.class);
                // The whole detail object is passed on, so the booking screen gets the room data
                // without a new request.
                intent8.putExtra("tejia_room_detail", detail);
                startActivity(intent8);
                break;
        }
    }

    /**
     * 打开置业管家小程序
     *
     * @param appid
     * @param path
     */
    private void shareMingPian(String appid, String path) {
        // Checks that WeChat is installed before calling the SDK, and shows a toast asking the
        // user to install it otherwise.
        if (ZUtil.isPackageInstalled(this, "com.tencent.mm")) {
            // The SDK instance is created with the app's registered id and used only for this
            // single request.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appid; // 填小程序原始id
            req.path = path;                        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            showToast("请先安装微信后进行操作!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking starts here and ends in onPause.
        MobclickAgent.onResume(this);
        // Reapplies the stored alpha so the header matches the current scroll position when the
        // screen comes back.
        view.getBackground().setAlpha(perCurrent);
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
        // Releases the Umeng share resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so Umeng share and login callbacks started from this
        // screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
