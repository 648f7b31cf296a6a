/*
 * Shows one venue's details, fetched by the id passed in the starting intent. onCreate reads the
 * id and creates the service, then initView binds the views, lays the screen out under a
 * transparent status bar and calls setListener before loadData. On success the result is stored in
 * detail and fillData fills the text fields, facility grid, image pager and usage chips. On
 * failure the load view shows the error and a tap retries. The header bar's background alpha
 * follows the scroll position and is kept in perCurrent so onResume can reapply it.
 */
package cn.tellefen.app.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.activity.mendian.MapLineActivity;
import cn.tellefen.app.adapter.IconGridViewAdapter;
import cn.tellefen.app.adapter.MenDianPicAdapter;
import cn.tellefen.app.entity.service.ChangDiDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.listener.ScrollViewListener;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.UMengShareUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.MyScrollView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DetailChangDiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header bar whose background alpha follows the scroll offset. It starts fully transparent in
     * initView and is padded below the status bar.
     */
    private RelativeLayout view;
    private MyScrollView scrollView;
    private ImageButton ibtn_reback, ibtn_share;
    private TextView txt_showall;
    private TextView txt_info;
    private GridView mGridview;
    private LoadStateView mLoadStateView;
    private OthersService mService;
    private LinearLayout layout_tips;
    private RelativeLayout layout_tip;
    private FrameLayout layout_img;
    /**
     * Loaded venue, null until a request succeeds; share and call ignore taps until then.
     */
    private ChangDiDetail detail;

    private MenDianPicAdapter mPicAdapter;

    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;

    private IconGridViewAdapter mAdapter;
    /**
     * Whether the description is expanded. Each txt_showall tap flips it, switching the limit
     * between 50 lines and 2 lines.
     */
    private boolean isShow = false;
    /**
     * Last alpha (0 to 255) applied to the header background by the scroll listener. onResume
     * reapplies it.
     */
    private int perCurrent = 0;
    public static final String PARAMS_CHANGDI_ID = "changdi_id";
    /**
     * Venue id from the intent, used for the first request and for every retry.
     */
    private int changdi_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_changdi);
        // Defaults to 0 when the caller omits PARAMS_CHANGDI_ID.
        changdi_id = fromIntent.getIntExtra(PARAMS_CHANGDI_ID, 0);
        mService = new OthersService(this);

        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();
    }

    private void initView() {
        view = (RelativeLayout) findViewById(R.id.view);

        // From Lollipop on, content is drawn behind a transparent status bar. Padding the header
        // by the status bar height keeps its buttons below the bar. That height is the platform
        // dimen status_bar_height, looked up by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = getWindow().getDecorView().getSystemUiVisibility();
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int statusBarHeight = getResources().getDimensionPixelSize(
                    getResources().getIdentifier("status_bar_height", "dimen",
                            "android"));
            view.setPadding(0, statusBarHeight, 0, 0);
        }
        mGridview = (GridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        txt_showall = (TextView) findViewById(R.id.txt_showall);
        txt_info = (TextView) findViewById(R.id.txt_info);
        // Header starts invisible so the top image shows through; the scroll listener raises the
        // alpha as the page scrolls.
        view.getBackground().setAlpha(0);  //0~255透明度值
        ibtn_reback = (ImageButton) findViewById(R.id.ibtn_reback);
        ibtn_share = (ImageButton) findViewById(R.id.ibtn_share);
        layout_tips = (LinearLayout) findViewById(R.id.layout_tips);
        layout_tip = (RelativeLayout) findViewById(R.id.layout_tip);
        layout_img = (FrameLayout) findViewById(R.id.layout_img);
        //顶部图片展示
        vpImgs = (ViewPager) findViewById(R.id.vp_imgs);
        txt_count = (TextView) findViewById(R.id.txt_count);
        ctlImgTabs = (CommonTabLayout) findViewById(R.id.ctl_img_tabs);
        // The adapter starts empty; fillTopImages gives it the image groups once the detail has
        // loaded.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        // Listeners go on before loadData so the pager and tab listeners already exist when the
        // images arrive.
        setListener();
        loadData();
    }

    private void setListener() {
        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        findViewById(R.id.ibtn_share).setOnClickListener(this);
        findViewById(R.id.txt_yuyue).setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll range over which the bar fades in: the image area height, minus the bar
                // height, minus a 20dp margin converted to pixels. For example an 800 px image, a
                // 180 px bar and a 20 px margin give 600, so the bar is opaque before the image
                // fully scrolls away.
                int fadeDistance = layout_img.getHeight() - view.getHeight() - ZUtil.dp2px(20);
                if (y < fadeDistance) {//滑动距离小于头部图片区域高度时，改变导航栏背景颜色透明度
                    // Alpha grows linearly with scroll, for example fadeDistance = 600 and y = 300 gives 300
                    // * 255 / 600 = 127. Multiplying first keeps integer precision.
                    int per = y * 255 / fadeDistance;
                    perCurrent = per;
                    view.getBackground().setAlpha(per);

                    // Icons switch once two thirds of the fade distance is passed, for example at
                    // y = 400 when fadeDistance = 600.
                    if (y < fadeDistance * 2 / 3) {
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    } else {
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }
                } else {
                    // Beyond the fade distance the bar stays fully opaque with the coloured icons.
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    ibtn_share.setImageResource(R.mipmap.icon_share_color);
                }
            }
        });

        // Tapping an image opens a full-screen preview of all images, starting at the current
        // page. When the preview reports a position, the pager jumps to it.
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List data = mPicAdapter.getData();
                List<String> previewData = new ArrayList<>();
                for (Object o : data) {
                    // Items are turned into strings with toString, so each element must print as
                    // its image path.
                    String imagePath = o.toString();
                    previewData.add(imagePath);
                }
                ImageShowActivity.preview(DetailChangDiActivity.this, vpImgs, previewData, vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                    @Override
                    public void onImageClick(List<String> imgs, int position) {
                        vpImgs.setCurrentItem(position);
                    }
                });
            }
        });

        //设置tabs
        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // indexOfList turns the tab position into a pager index. The comparison skips a
                // page change when the pager is already there.
                int index = mPicAdapter.indexOfList(position);
                if (index != vpImgs.getCurrentItem()) {
                    vpImgs.setCurrentItem(index);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // indexOfMap gives the tab that owns this page. The tab is only updated when it
                // differs, keeping tabs and pages in step in both directions.
                int index = mPicAdapter.indexOfMap(position);
                if (index != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(index);
                }

                // The counter is 1-based, e.g. position 0 of 5 images shows 1/5.
                int count = mPicAdapter.getCount();
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + count);
            }
        });
    }

    /**
     * Requests the detail for changdi_id. Success hides the load view and fills the screen;
     * failure shows the message with a tap-to-retry.
     */
    private void loadData() {
        mService.getChangDiDetail(changdi_id, new HttpCallback<ChangDiDetail>() {
            @Override
            public void success(ChangDiDetail result) {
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
                        // The listener is removed before reloading, so taps during the retry start
                        // nothing more. A further failure installs it again through error.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Runs only after a successful load has set detail. Tags fill txt_areas, txt_rongna and
     * txt_qiding by position 0, 1 and 2, so the order of the tag list matters.
     */
    private void fillData() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price), String.format(getResources().getString(R.string.sss_tip_yuan_zhi2), detail.getPrice()));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address), detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas), detail.getTags().get(0));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_rongna), detail.getTags().get(1));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_qiding), detail.getTags().get(2));
        ZUtil.setTextOfTextView(txt_info, detail.getDescribe());
        
        // The expand control is hidden when the description takes at most two lines.
        if (txt_info.getLineCount() <= 2) {
            txt_showall.setVisibility(View.GONE);
        }

        // With an empty facility list the grid keeps whatever adapter it had, which is none on the
        // first load.
        if (detail.getFacility().size() != 0) {
            mAdapter = new IconGridViewAdapter<>(this, detail.getFacility());
            mGridview.setAdapter(mAdapter);
        }

        fillTopImages();
        fillTips();
    }

    /**
     * All pictures go into one group under an empty key, so the tab bar gets a single untitled
     * tab. LinkedHashMap keeps insertion order, and the tab order follows it.
     */
    private void fillTopImages() {
        LinkedHashMap<String, List> imgs = new LinkedHashMap<String, List>();
        imgs.put("", detail.getPicture_imglist());

        mPicAdapter.setNewData(imgs);
        // The pager starts on its first page, so the counter begins at 1 of the total.
        ZUtil.setTextOfTextView(txt_count, "1/" + mPicAdapter.getCount());

        //set tabs titles
        final Set<String> titles = imgs.keySet();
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
        // With the single-key map above, the list always has one entry here.
        if (!tabData.isEmpty()) {
            ctlImgTabs.setTabData(tabData);
        }
    }

    /**
     * Each usage string becomes an inflated chip with 5dp side margins in layout_tips. Old chips
     * are cleared first so a reload does not duplicate them. With no entries the whole layout_tip
     * section is hidden.
     */
    private void fillTips() {
        //--------填充特殊的layouttips--------
        if (detail.getUse().size() != 0) {
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getUse().size(); i++) {
                // Inflated without a parent, so its layout params are built below rather than
                // taken from the item layout.
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView name = (TextView) layout_item.findViewById(R.id.txt_item);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                layout_item.setLayoutParams(lp);
                ZUtil.setTextOfTextView(name, detail.getUse().get(i));
                layout_tips.addView(layout_item);
            }
        } else {
            layout_tip.setVisibility(View.GONE);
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
                // Switches between a two-line preview and up to 50 lines, and the label text
                // switches with it.
                isShow = !isShow;
                txt_info.setMaxLines(isShow ? 50 : 2);
                ZUtil.setTextOfTextView(txt_showall, isShow ? getResources().getString(R.string.shouqi) : getResources().getString(R.string.show));
                break;
            case R.id.ibtn_share: {
                if (detail == null) break;
                // Shares the name, description and web URL with the launcher icon as the image.
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(this, detail.getName(), detail.getDescribe(), detail.getWap_url(), image);
                break;
            }
            case R.id.txt_call:{
                if (detail == null) break;
                CallUtil.callWithEdit(this, detail.getTel());
                break;
            }
            case R.id.txt_yuyue:{
                // Hands the whole detail object to the booking screen under the key
                // changdi_detail.
                Intent intent = new Intent(this, YuyueChangDiActivity.class);
                intent.putExtra("changdi_detail", detail);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Opens the route map screen with the is_changdi flag set and the venue detail attached.
     */
    public void toMap() {
        Intent intent = new Intent(this, MapLineActivity.class);
        intent.putExtra("is_changdi", true);
        intent.putExtra("changdiDetail", detail);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page timing, paired with the call in onPause.
        MobclickAgent.onResume(this);
        // Restores the header alpha recorded by the scroll listener when the activity comes back
        // to the foreground.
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
        // Releases the Umeng share API held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to Umeng share so callbacks from third-party share screens
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
