/*
 * Loads one shop's details and shows them on a scrolling page. The shop id from the launching
 * intent goes to OthersService.getShangPuDetail, and the returned ShangPuDetail fills the text
 * views, a grid of the matching list, a row of advantage tags and a top image pager. The top bar
 * sits under a transparent status bar, and its background fades in as the user scrolls. The alpha
 * it reaches is kept in perCurrent and set again in onResume. The image pager and a tab strip
 * follow each other's selection, and tapping an image opens a full preview. The share and call
 * buttons act only after detail has loaded.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import cn.tellefen.app.entity.service.ShangPuDetail;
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

/** 
 *商铺详情
 */

public class DetailShangPuActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key for the shop id. If the extra is missing, the id stays 0 and that 0 is
     * still sent with the request.
     */
    public final static String PARAMS_SHANGPU_ID = "shangpu_id";

    private RelativeLayout view;
    private TextView txt_showall;
    private TextView txt_info;
    private ImageButton ibtn_reback;//返回按钮
    private ImageButton ibtn_share;//分享按钮
    private MyScrollView scrollView;
    private GridView mGridview;
    private IconGridViewAdapter mAdapter;

    private LinearLayout layout_tips;
    private RelativeLayout layout_tip;
    private FrameLayout layout_img;
    private ViewPager vpImgs;
    private TextView txt_count;
    private CommonTabLayout ctlImgTabs;
    private MenDianPicAdapter mPicAdapter;//图片适配器


    /**
     * Null until the detail request succeeds. The share and call branches of onClick check for
     * this.
     */
    private ShangPuDetail detail;

    /**
     * True while the description is expanded. Each tap on txt_showall flips it.
     */
    private boolean isShow = false;
    /**
     * Last background alpha of the top bar, from 0 to 255, written by the scroll listener and
     * applied again in onResume.
     */
    private int perCurrent = 0;
    private int shangpu_id = 0;
    private OthersService mService;
    private LoadStateView mLoadStateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_shangpu);
        shangpu_id = fromIntent.getIntExtra(PARAMS_SHANGPU_ID,0);

        mService = new OthersService(this);
        applyLightStatusBar(true);
        applyDrakStatusBarFont(true);
        initView();
    }

    private void initView(){


        view =(RelativeLayout) findViewById(R.id.view);
        // From API 21 the layout extends behind a transparent status bar. Top padding equal to the
        // status bar height pushes the bar's contents below it, while the bar's background still
        // reaches under it.
        if(Build.VERSION.SDK_INT >= 21){
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //1.获取状态栏高度
            int statusBarHeight = getResources().getDimensionPixelSize(getResources()
                    .getIdentifier("status_bar_height", "dimen", "android"));

            //2.重新设置Padding
            view.setPadding(0, statusBarHeight, 0, 0);

        }

        mGridview = (GridView) findViewById(R.id.gridView);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);

        txt_showall = (TextView) findViewById(R.id.txt_showall);
        txt_info = (TextView)findViewById(R.id.txt_info);


        // The top bar starts fully transparent over the header image. Scrolling raises its alpha.
        view.getBackground().setAlpha(0);
        ibtn_reback = (ImageButton)findViewById(R.id.ibtn_reback);
        ibtn_share = (ImageButton)findViewById(R.id.ibtn_share);

        layout_tips = (LinearLayout)findViewById(R.id.layout_tips);
        layout_tip = (RelativeLayout)findViewById(R.id.layout_tip);
        layout_img = (FrameLayout)findViewById(R.id.layout_img);
        vpImgs = (ViewPager) findViewById(R.id.vp_imgs);
        txt_count = (TextView)findViewById(R.id.txt_count);
        ctlImgTabs = (CommonTabLayout)findViewById(R.id.ctl_img_tabs);

        // The adapter starts with no data. fillTopImages gives it the pictures once the request
        // returns.
        mPicAdapter = new MenDianPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);

        // Listeners are attached before the request starts. Share and call taps that arrive before
        // the response are ignored by the null checks in onClick.
        setListener();
        loadData();

    }

    private void setListener(){
        ibtn_reback.setOnClickListener(this);
        txt_showall.setOnClickListener(this);
        ibtn_share.setOnClickListener(this);
        findViewById(R.id.txt_call).setOnClickListener(this);


        scrollView.setScrollViewListener(new ScrollViewListener(){

            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // fadeDistance is the scroll distance at which the bar becomes opaque: image height minus
                // bar height minus 20dp. For example, a 600px image, a 150px bar and 60px for 20dp
                // give fadeDistance = 390, so y = 195 gives alpha 127.
                final int fadeDistance = (layout_img.getHeight()-view.getHeight())-ZUtil.dp2px(20);
                if(y<fadeDistance) {
                    int per = 255 * y / fadeDistance;
                    perCurrent = per;
                    view.getBackground().setAlpha(per);

                    // The icons switch at two thirds of fadeDistance, which is 260 when fadeDistance = 390. From there
                    // on the bar is opaque enough to need the coloured icons.
                    if(y<fadeDistance*2/3){
                        ibtn_reback.setImageResource(R.mipmap.icon_back_map);
                        ibtn_share.setImageResource(R.mipmap.icon_share_detail);
                    }else{
                        ibtn_reback.setImageResource(R.mipmap.icon_back);
                        ibtn_share.setImageResource(R.mipmap.icon_share_color);
                    }

                }else{
                    // Past fadeDistance the bar stays fully opaque.
                    perCurrent = 255;
                    view.getBackground().setAlpha(255);
                    ibtn_reback.setImageResource(R.mipmap.icon_back);
                    ibtn_share.setImageResource(R.mipmap.icon_share_color);
                }
            }
        });

        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each adapter item becomes a path string through toString. The preview opens at
                // the pager's current page, and its callback moves the pager to the image the
                // preview reports.
                List data = mPicAdapter.getData();
                List<String> previewData = new ArrayList<>();
                for (Object obj : data) {
                    String imagePath = obj.toString();
                    previewData.add(imagePath);
                }
                ImageShowActivity.preview(DetailShangPuActivity.this,vpImgs, previewData, vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                    @Override
                    public void onImageClick(List<String> imgs, int position) {
                        vpImgs.setCurrentItem(position);
                    }
                });
            }
        });

        ctlImgTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions and pager pages are mapped through the adapter's indexOfList and
                // indexOfMap. The comparison skips setting a value the other view already shows,
                // so a change made by one listener is not set back by the other.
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
                int index = mPicAdapter.indexOfMap(position);
                if (index != ctlImgTabs.getCurrentTab()) {
                    ctlImgTabs.setCurrentTab(index);
                }

                // The counter shows a 1-based page over the total. For example, position 2 with 5
                // pictures shows "3/5".
                int count = mPicAdapter.getCount();
                ZUtil.setTextOfTextView(txt_count,(position+1)+"/"+count);
            }
        });
    }

    //加载数据
    private void loadData(){
        // On success the state view is hidden and the page is filled. On failure the error message
        // appears on the state view, and the whole view becomes a retry button.
        mService.getShangPuDetail(shangpu_id, new HttpCallback<ShangPuDetail>() {
            @Override
            public void success(ShangPuDetail result) {
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared before retrying, so more taps during the retry
                        // start no second request. A new listener is set only if this retry fails
                        // too.
                        mLoadStateView.setFullScreenListener(null);
                        mLoadStateView.showLoadingView();
                        loadData();
                    }
                });
            }
        });
    }

    //填充数据
    private void fillData(){
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_location),detail.getAddress());
        // txt_location and txt_address both show the same address.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_address),detail.getAddress());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_suoshu),detail.getCompany_name());
        // getTags() must hold at least three entries. Entries 0, 1 and 2 fill txt_areas,
        // txt_rongna and txt_qiding, in that order.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_areas),detail.getTags().get(0));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_rongna),detail.getTags().get(1));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_qiding),detail.getTags().get(2));
        ZUtil.setTextOfTextView(findViewById(R.id.txt_info),detail.getDescription());

        // A description of two lines or fewer already fits the collapsed two-line state used in
        // onClick, so the show-all toggle is hidden.
        if(txt_info.getLineCount()<=2){
            txt_showall.setVisibility(View.GONE);
        }


        // An empty matching list hides the grid instead of giving it an empty adapter.
        if(detail.getMatching().size() != 0) {
            mAdapter = new IconGridViewAdapter<String>(this, detail.getMatching());
            mGridview.setAdapter(mAdapter);
        }else{
            mGridview.setVisibility(View.GONE);
        }

        fillTips();
        fillTopImages();
    }

    private void fillTips(){
        // The tag row is rebuilt from scratch: old views are removed, then one item is inflated
        // per advantage with 5dp margins on the left and right. With no advantages, both the
        // heading txt_t and the whole tip layout are hidden.
        if(detail.getAdvantage().size() != 0) {
            layout_tips.removeAllViews();
            for (int i = 0; i < detail.getAdvantage().size(); i++) {
                LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mendian_status, null);
                TextView name = (TextView) layout_item.findViewById(R.id.txt_item);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
                layout_item.setLayoutParams(lp);

                ZUtil.setTextOfTextView(name, detail.getAdvantage().get(i));

                layout_tips.addView(layout_item);

            }
        }else{
            findViewById(R.id.txt_t).setVisibility(View.GONE);
            layout_tip.setVisibility(View.GONE);
        }
    }


    /**
     * 添加商铺顶部图片
     */
    private void fillTopImages() {
        // All pictures go into the adapter as one group under an empty key. LinkedHashMap keeps
        // insertion order, so tabs built from keySet line up with the adapter's groups. Here that
        // gives a single tab with an empty title.
        LinkedHashMap<String, List> imgs = new LinkedHashMap<>();
        imgs.put("",detail.getPicture_list());

        mPicAdapter.setNewData(imgs);
        // The counter is set here for the first picture, for example "1/4" with four pictures,
        // because no page-change event fires for the initial page.
        ZUtil.setTextOfTextView(txt_count,"1/"+mPicAdapter.getCount());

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


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_showall:
                // Each tap switches between expanded (up to 50 lines) and collapsed (2 lines) and
                // swaps the label to match.
                isShow = !isShow;
                txt_info.setMaxLines(isShow?50:2);
                ZUtil.setTextOfTextView(txt_showall,isShow? getResources().getString(R.string.shouqi):getResources().getString(R.string.show));
                break;
            case R.id.ibtn_share:
                // Until the detail arrives, share and call taps do nothing.
                if (detail == null) break;
                // The share card uses the launcher icon as its image. Its title is the shop name
                // with "商铺" appended, its text is the address and its link is share_url.
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                UMengShareUtil.doShareImage(this,detail.getName()+"商铺",detail.getAddress(),detail.getShare_url(),image);
                break;
            case R.id.txt_call:
                if (detail == null) break;
                CallUtil.callWithEdit(this, detail.getPhone());
                break;

        }
    }

    /**
     * Opens MapLineActivity with the loaded detail under "changdiDetail" and is_changdi set to
     * true.
     */
    public void toMap(){
        Intent intent = new Intent(this, MapLineActivity.class);
        intent.putExtra("is_changdi",true);
        intent.putExtra("changdiDetail",detail);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called as a pair, so Umeng analytics can time the
        // visit to this page.
        MobclickAgent.onResume(this);
        // Sets the last scroll-driven alpha again, so the bar matches the scroll position when the
        // page returns to the front.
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
        // Releases the Umeng share API's resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened during sharing are passed to UMShareAPI, so it can finish
        // the share and report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
