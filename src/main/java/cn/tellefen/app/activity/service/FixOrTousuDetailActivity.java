/*
 * Shows the detail of one repair request or one complaint, chosen by an integer type passed in the
 * intent, with its status, up to three images and a timeline of log entries. onCreate reads the id
 * and type and closes the screen when either is missing. Otherwise getData shows a loading view
 * and requests the matching detail. On success fillData fills the views and hides the loading
 * view; on failure the loading view shows the error, and a tap on it calls getData again.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.service.FixOrTousuDetail;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.umeng.analytics.MobclickAgent;

public class FixOrTousuDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys: the detail id is passed as a String, and the kind as an int, 1 for repair and 2
     * for complaint.
     */
    public static final String PARAMS_DETAIL_ID = "detail_id";
    public static final String PARAMS_TYPE_ID = "type_id";

    /*平台数据*/
    private ServiceService mService;

    /*加载*/
    private LoadStateView mLoadStateView;
    private LinearLayout layout;

    /*数据*/
    private String id = "";
    /**
     * -1 marks a missing type extra, which sends the user back in onCreate.
     */
    private int detailType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_fix_or_tousu);

        mService = new ServiceService(this);
        id = getIntent().getStringExtra(PARAMS_DETAIL_ID);
        detailType = getIntent().getIntExtra(PARAMS_TYPE_ID, -1);
        if (ZUtil.isNullOrEmpty(id) || detailType == -1) {
            goback();
        } else {
            initView();

        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        getData();
    }

    /**
     * 加载数据（1：维修，2：投诉）
     */
    private void getData() {
        // The retry listener is cleared first, so taps on the loading view do nothing while a
        // request is running.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
        // Types other than 1 and 2 pass the onCreate check but start no request, so the loading
        // view stays shown.
        if (detailType == 1) {
            mService.getFixDetail(id, new HttpCallback<FixOrTousuDetail>() {
                @Override
                public void success(FixOrTousuDetail result) {
                    fillData(result);
                    mLoadStateView.setVisibility(View.GONE);
                }

                @Override
                public void error(Exception e) {
                    mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            });
        }
        if (detailType == 2) {
            mService.getTousuDetail(id, new HttpCallback<FixOrTousuDetail>() {
                @Override
                public void success(FixOrTousuDetail result) {
                    fillData(result);
                    mLoadStateView.setVisibility(View.GONE);
                }

                @Override
                public void error(Exception e) {
                    mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            });
        }
    }

    /**填充界面*/
    private void fillData(FixOrTousuDetail result) {
        // An empty title hides its view, and the text is still set on the next line.
        if (ZUtil.isNullOrEmpty(result.getTitle())) {findViewById(R.id.txt_title).setVisibility(View.GONE);}
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title), result.getTitle());
        ZUtil.setTextOfTextView(findViewById(R.id.txt_content), result.getContent());
        // The status colour is chosen on the next line: status 1 uses the accent colour, 0 uses
        // red, and any other value uses dark grey.
        ZUtil.setTextOfTextView(findViewById(R.id.txt_status), result.getStatus_name());
        ((TextView) findViewById(R.id.txt_status)).setTextColor(getResources().getColor(result.getStatus() == 1 ? R.color.colorAccent : result.getStatus() == 0 ? R.color.red : R.color.txt_gray_dark1));

        // Only the first three images are shown, each in its own fixed view at 200 by 200, and any
        // further images are ignored. Views for missing images are left as the layout has them.
        if (result.getPicture().size() >= 1) {
            findViewById(R.id.img_pic1).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(this,(ImageView) findViewById(R.id.img_pic1),result.getPicture().get(0),200,200);
        }
        if (result.getPicture().size() >= 2) {
            findViewById(R.id.img_pic2).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(this,(ImageView) findViewById(R.id.img_pic2),result.getPicture().get(1),200,200);
        }
        if (result.getPicture().size() >= 3) {
            findViewById(R.id.img_pic3).setVisibility(View.VISIBLE);
            ImageUtil.setImageByGlide(this,(ImageView) findViewById(R.id.img_pic3),result.getPicture().get(2),200,200);
        }


        /**日志*/
        layout.removeAllViews();
        // Old rows are removed just above, so a reload does not duplicate them. Each log entry
        // gets its own inflated row; the first is drawn in the accent colour with the point icon
        // and has no top line.
        for (int j = 0; j < result.getLog_list().size(); j++) {
            LinearLayout layoutItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_list_genjin, null);
            View line_top = layoutItem.findViewById(R.id.line_top);
            View line_bottom = layoutItem.findViewById(R.id.line_bottom);
            ImageView img_view = (ImageView) layoutItem.findViewById(R.id.img_view);
            TextView time = (TextView) layoutItem.findViewById(R.id.txt_time);
            TextView info = (TextView) layoutItem.findViewById(R.id.txt_info);

            ZUtil.setTextOfTextView(time, result.getLog_list().get(j).getCreate_time());
            ZUtil.setTextOfTextView(info, result.getLog_list().get(j).getContent());
            if (j == 0) {
                line_top.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                info.setTextColor(getResources().getColor(R.color.colorAccent));
                time.setTextColor(getResources().getColor(R.color.colorAccent));
                img_view.setImageDrawable(getResources().getDrawable(R.mipmap.icon_traffic_point));
            }

            // The last row has no bottom line. With a single entry, both branches run in order, so
            // that row ends with its top line visible and its bottom line hidden.
            if (j == result.getLog_list().size() - 1) {
                line_top.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
            }
            layout.addView(layoutItem);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                //返回
                goback();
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
