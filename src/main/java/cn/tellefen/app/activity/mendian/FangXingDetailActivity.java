/*
 * Shows one room type, fetched by the id in the starting Intent. loadData asks OthersService for
 * the detail, and on success fillData writes the name, layout, starting price, picture pager and
 * facility grid. The collect button toggles isCollect through PrivateService, removing or adding
 * the favourite, and updates its text and selected state only after the server agrees. Tapping a
 * picture opens a full-screen preview and brings the pager back to the last previewed image. The
 * appointment button passes the loaded detail to YuyueOnlineActivity.
 */
package cn.tellefen.app.activity.mendian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.ImageShowActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.IconGridViewAdapter;
import cn.tellefen.app.adapter.RoomPicAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.mendian.FangXingDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 房型详情：图片轮播、名称户型价格、房间设施；预约看房、收藏/取消收藏。
 */
public class FangXingDetailActivity extends BaseActivity implements View.OnClickListener {

    /** 房型 id（字符串） */
    public static final String PARAMS_ROOM_DETAIL_ID = "room_detail_id";

    private String room_id = "";
    /**
     * Null until loadData succeeds; fillData and the appointment button read it.
     */
    private FangXingDetail detail;

    /**
     * Loads the room detail.
     */
    private OthersService mService;
    /**
     * Adds and removes favourites.
     */
    private PrivateService mPrivateService;

    private LoadStateView mLoadStateView;
    private ViewPager vpImgs;
    private TextView txt_count;
    private TextView txt_collect;
    private GridView mGridview;
    private RoomPicAdapter mPicAdapter;
    /**
     * Set only when the detail has at least one facility.
     */
    private IconGridViewAdapter<FangXingDetail.FacilityBean> mAdapter;

    /** 只从收藏列表进入，进入时即为已收藏 */
    private boolean isCollect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fangxing);

        // Read after super.onCreate, which is where fromIntent is filled in. A missing extra gives
        // null here.
        room_id = fromIntent.getStringExtra(PARAMS_ROOM_DETAIL_ID);
        mService = new OthersService(this);
        mPrivateService = new PrivateService(this);

        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        vpImgs = (ViewPager) findViewById(R.id.vp_imgs);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_collect = (TextView) findViewById(R.id.txt_collect);
        mGridview = (GridView) findViewById(R.id.gridView);

        // Created with no data so the pager has an adapter before the detail arrives. fillData
        // later gives it the pictures.
        mPicAdapter = new RoomPicAdapter(this, null);
        vpImgs.setAdapter(mPicAdapter);
        // The button reflects the starting isCollect before any request is made.
        showCollect();

        // Listeners are set before loading so they are in place when the pictures appear.
        setListener();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_yuekan).setOnClickListener(this);
        txt_collect.setOnClickListener(this);

        // 点图片全屏预览，返回后停在预览的最后一张
        mPicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> previewData = new ArrayList<>();
                // Each picture entry is turned into its string form for the preview screen.
                for (Object obj : mPicAdapter.getData()) {
                    previewData.add(obj.toString());
                }
                // The preview opens at the pager's current picture, and the callback moves the
                // pager to whichever picture the preview reports.
                ImageShowActivity.preview(FangXingDetailActivity.this, vpImgs, previewData,
                        vpImgs.getCurrentItem(), new ImageShowActivity.OnImageClickListener() {
                            @Override
                            public void onImageClick(List<String> imgs, int position) {
                                vpImgs.setCurrentItem(position);
                            }
                        });
            }
        });
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: index 0 of 5 pictures shows 1/5.
                ZUtil.setTextOfTextView(txt_count, (position + 1) + "/" + mPicAdapter.getCount());
            }
        });
    }

    /**
     * 获取房型详情
     */
    private void loadData() {
        // Shows the loading view and drops any retry listener, so a tap during loading does
        // nothing.
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
        mService.getRoomDetail(room_id, new HttpCallback<FangXingDetail>() {
            @Override
            public void success(FangXingDetail result) {
                // Hidden only on success; on error it stays visible with the reason.
                mLoadStateView.setVisibility(View.GONE);
                detail = result;
                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reruns the whole load, which first clears this listener.
                        loadData();
                    }
                });
            }
        });
    }

    private void fillData() {
        // The name fills both the title bar and the name field.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_name), detail.getName());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_huxing), detail.getHouse_type_name());
        // The minimum price is formatted into the yuan template.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_price),
                String.format(getResources().getString(R.string.sss_tip_yuan), detail.getPrice_min()));

        // 图片：一组，无分组标题
        LinkedHashMap<String, List> imgs = new LinkedHashMap<>();
        imgs.put("", detail.getPicture());
        mPicAdapter.setNewData(imgs);
        // Before any swipe the pager is on the first picture, so the counter reads 1/n, or 0/0
        // with no pictures. For example, 4 pictures give 1/4.
        ZUtil.setTextOfTextView(txt_count, (mPicAdapter.getCount() == 0 ? 0 : 1) + "/" + mPicAdapter.getCount());

        // 房间设施九宫格
        if (detail.getRoom_facility() != null && detail.getRoom_facility().size() != 0) {
            mAdapter = new IconGridViewAdapter<>(this, detail.getRoom_facility());
            mGridview.setAdapter(mAdapter);
            findViewById(R.id.txt_fjss).setVisibility(View.VISIBLE);
            mGridview.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_fjss).setVisibility(View.GONE);
            mGridview.setVisibility(View.GONE);
        }
    }

    private void showCollect() {
        // Both the selected state and the label follow isCollect.
        txt_collect.setSelected(isCollect);
        ZUtil.setTextOfTextView(txt_collect, getResources().getString(isCollect ? R.string.fangxing_collected : R.string.fangxing_collect));
    }

    /**
     * 收藏/取消收藏（按房型 id），需登录
     */
    private void doCollect() {
        // Uses the same login test as BaseActivity.doCheckLoginIntent. The login screen slides in
        // from the bottom and nothing is toggled.
        if (!Constant.isLogin || ZUtil.isNullOrEmpty(Constant.getUserToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
            return;
        }
        // Clicks are blocked until the request answers and both callbacks re-enable them, so one
        // tap sends one request.
        txt_collect.setClickable(false);
        if (isCollect) {
            mPrivateService.deleteCollect("", room_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    txt_collect.setClickable(true);
                    // The flag flips only on success; on error isCollect and the label stay as
                    // they were.
                    isCollect = false;
                    showCollect();
                    showToast(getResources().getString(R.string.tip_collect_cancel_success));
                }

                @Override
                public void error(Exception e) {
                    txt_collect.setClickable(true);
                    showToast(e.getMessage());
                }
            });
        } else {
            // Adding needs only the room id.
            mPrivateService.addCollect(room_id, new HttpCallback<EntityString>() {
                @Override
                public void success(EntityString result) {
                    txt_collect.setClickable(true);
                    isCollect = true;
                    showCollect();
                    showToast(getResources().getString(R.string.tip_collect_success));
                }

                @Override
                public void error(Exception e) {
                    txt_collect.setClickable(true);
                    showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_collect:
                doCollect();
                break;
            case R.id.txt_yuekan:
                // 在线预约看房
                Intent intent = new Intent(this, YuyueOnlineActivity.class);
                // The loaded detail object is handed to the appointment screen.
                intent.putExtra(YuyueOnlineActivity.PARAMS_ROOM_DETAIL, detail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
