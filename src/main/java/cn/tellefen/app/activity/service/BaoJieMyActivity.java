/*
 * Shows the user's own cards in a ViewPager and, below it, the plan entries of whichever card is
 * on screen. After a successful load the first card's plans are shown, and each page change
 * refills the rows from that page's card. A plan with status 0 gets an active use button that
 * opens BaoJieUseActivity with request code 1005. A RESULT_OK reply reloads the whole list, so
 * statuses refresh. On API 21 and above the layout extends under a transparent status bar. A load
 * error shows a toast and closes the screen.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.BaoJieViewPagerAdapter;
import cn.tellefen.app.entity.service.BaoJieCardMyItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import java.util.List;

//我的保洁卡列表
public class BaoJieMyActivity extends BaseActivity implements View.OnClickListener {
    private ServiceService mService;
    private ViewPager viewPager;
    /**
     * Replaced with a new adapter on every successful non-empty load.
     */
    private BaoJieViewPagerAdapter mAdapter;

    private LinearLayout layout;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_my);
        applyLightStatusBar(false);

        mService = new ServiceService(this);

        initView();
    }

    private void initView() {
        // On API 21 and above the content is laid out behind a transparent status bar. layout_top
        // is padded by the system status bar height so its controls stay below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        layout = (LinearLayout) findViewById(R.id.layout);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.ibtn_history).setOnClickListener(this);

        loadData();
    }

    private void loadData() {
        mService.getMyBaoJieKaList(new HttpCallback<List<BaoJieCardMyItem>>() {
            @Override
            public void success(List<BaoJieCardMyItem> result) {
                // The loading view is hidden whether or not the user has any cards.
                mLoadStateView.setVisibility(View.GONE);
                if (result.size() > 0) {
                    // The first card's plans are filled explicitly, because setting a new adapter
                    // does not call onPageSelected for the page shown first.
                    fillViewpagerData(result);
                    fillItem(result.get(0));
                } else {
                    // With no cards, the pager and the plan rows are both cleared, so nothing from
                    // an earlier load stays visible.
                    viewPager.setAdapter(null);
                    layout.removeAllViews();
                }
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
                // Any load error, including one during a reload after a card is used, closes this
                // screen.
                goback();
            }
        });
    }

    private void fillViewpagerData(List<BaoJieCardMyItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        mAdapter = new BaoJieViewPagerAdapter(this, list);
        viewPager.setAdapter(mAdapter);//给ViewPager设置适配器
        // The listener captures the same list the adapter was built from, so a page position
        // always indexes the matching card.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaoJieCardMyItem item = list.get(position);
                fillItem(item);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void fillItem(BaoJieCardMyItem item) {
        // Rows from the previously shown card are removed before the selected card's plans are
        // added.
        layout.removeAllViews();
        for (int i = 0; i < item.getPlan_list().size(); i++) {
            LinearLayout layoutItem = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_my_baojie_item, null);

            TextView txt_title = (TextView) layoutItem.findViewById(R.id.txt_title);
            TextView txt_time = (TextView) layoutItem.findViewById(R.id.txt_time);
            TextView txt_use = (TextView) layoutItem.findViewById(R.id.txt_use);
            View line = layoutItem.findViewById(R.id.line);

            // The divider is hidden on the last row only. For example, with 3 plans, rows 0 and 1
            // show it and row 2 does not.
            line.setVisibility(i == item.getPlan_list().size() - 1 ? View.GONE : View.VISIBLE);
            ZUtil.setTextOfTextView(txt_title, item.getPlan_list().get(i).getName());
            ZUtil.setTextOfTextView(txt_time, item.getPlan_list().get(i).getUsed_time());

            // Status 1 gets the used label, gray text and gray outline. Any other status gets the
            // use label with accent color and orange outline.
            txt_use.setText(item.getPlan_list().get(i).getStatus() == 1 ? getResources().getString(R.string.button_used) : getResources().getString(R.string.button_use));
            txt_use.setTextColor(item.getPlan_list().get(i).getStatus() == 1 ? getResources().getColor(R.color.txt_gray_dark1) : getResources().getColor(R.color.colorAccent));
            txt_use.setBackground(item.getPlan_list().get(i).getStatus() == 1 ? getResources().getDrawable(R.drawable.shape_line_gray_5) : getResources().getDrawable(R.drawable.shape_line_orange_5));

            int finalI = i;
            txt_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 0 opens the use screen; for any other status the tap does
                    // nothing.
                    if (item.getPlan_list().get(finalI).getStatus() == 0) {
                        Intent intent = new Intent(BaoJieMyActivity.this, BaoJieUseActivity.class);
                        intent.putExtra(BaoJieUseActivity.PARAMS_BAOJIE_NAME, item.getPlan_list().get(finalI).getName());
                        // The id is sent as a String because BaoJieUseActivity reads it with
                        // getStringExtra and closes when it is empty.
                        intent.putExtra(BaoJieUseActivity.PARAMS_BAOJIE_ID, String.valueOf(item.getPlan_list().get(finalI).getId()));
                        startActivityForResult(intent, 1005);
                    }
                }
            });

            layout.addView(layoutItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.ibtn_history:
                Intent intent = new Intent(BaoJieMyActivity.this, ListBaoJieHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 1005 triggers a reload, so the plan's new
        // status is fetched from the server.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    //已使用
                    loadData();
                    break;
            }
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
}
