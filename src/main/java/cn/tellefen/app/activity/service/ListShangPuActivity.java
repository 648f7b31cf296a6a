/*
 * Shows a pull-to-refresh list of shop items for the current city under a title header, with a
 * LoadStateView shown while loading, when nothing is returned and after a failure. onCreate takes
 * the city id from Constant.currentCity before initView starts the first request, because loadData
 * sends that id to a ShangPuManager created on first use. loadMore feeds the manager's getAllList
 * result into the adapter, and both paths finish in onLoad, which stops the indicators and keeps
 * pull-up loading only while pages remain. Tapping a row opens DetailShangPuActivity, and pause
 * and resume are reported to Umeng analytics.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.ShangPuAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.ShangPu;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.ShangPuManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商铺活动列表
 */

public class ListShangPuActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private ShangPuAdapter mAdapter;
    /**
     * Created by the first loadData and kept, so paging state, isLastPage and getAllList come from
     * a single instance.
     */
    private ShangPuManager mManager;
    private LoadStateView mLoadStateView;
    /**
     * Current rows: the first page after each load, or getAllList after a successful load-more.
     */
    private List<ShangPu> mList;

    /**
     * Starts with a fixed id that onCreate overwrites with the current city's id before any
     * request is made.
     */
    private String cityId = "320100";

    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Must run before initView, since initView calls loadData, which sends cityId in the
        // request.
        cityId = Constant.currentCity.getId();
        
        initView();
    }

    /**
     * 初始化页面元素
     */
    private void initView() {

        mListView = (XListView) findViewById(R.id.listview);

        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.txt_title);

        ZUtil.setTextOfTextView(titleTextView, getResources().getString(R.string.main_tip_shangpu));

        // The non-selectable header sits at position 0 and shifts each shop row down by one.
        mListView.addHeaderView(headerView, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // Shows the loading view before the first request is sent.
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from parent.getAdapter() so the header offset is applied; position 1 gives
                // the first shop.
                ShangPu item = (ShangPu) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListShangPuActivity.this, DetailShangPuActivity.class);
                // The detail screen receives only the shop's id.
                intent.putExtra("shangpu_id", item.getId());
                startActivity(intent);
            }
        });
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * Fetches the first page for cityId, showing it in a new adapter or switching to the empty or
     * failure view.
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new ShangPuManager(this);
        }
        // Every first-page load and refresh asks for the same cityId that onCreate set.
        mManager.getList(cityId, new HttpCallback<ListBean<ShangPu>>() {
            @Override
            public void success(ListBean<ShangPu> result) {
                mList = result.getData();
                // No rows: hide the list and show the empty icon and no-item tip.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A fresh adapter per successful load means a refresh replaces the rows shown.
                    mAdapter = new ShangPuAdapter(ListShangPuActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),
                        e.getMessage()));
                // 添加点击事件,点击重新获取数据
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                // Runs on both outcomes so the refresh indicator never stays visible.
                onLoad();
            }
        });
    }

    /**
     * Requests the next page through the same manager and shows getAllList in the existing
     * adapter, or toasts the error.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<ShangPu>>() {

            @Override
            public void success(ListBean<ShangPu> result) {
                // The result argument is ignored; the manager's getAllList becomes the adapter's
                // data.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Failure only shows a toast, so rows already loaded stay visible.
                DialogFactory.showToast(ListShangPuActivity.this, e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;

        }
    }

    /**
     * 显示搜索view
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Dropping the retry listener means taps while loading do not fire another request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * xlistview加载完成后
     */
    private void onLoad() {
        // Pull-up loading stays on only while the manager has not reached the last page.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped since this is shared by refresh and load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * 暂停activity
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent, paired with the onResume report.
        MobclickAgent.onPause(this);
    }

    /**
     * 重新activity
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 继续activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the screen's visible time is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
