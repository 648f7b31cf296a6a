/*
 * Shows a pull-to-refresh list of community notices under a title header, swapping in a
 * LoadStateView while loading, when the list is empty and after a failure. loadData gets the first
 * page from a GonggaoManager created on first use and builds a new adapter, and loadMore hands the
 * manager's getAllList result to that adapter. Both flows end in onLoad, which stops the list
 * indicators and keeps pull-up loading on only while the manager says pages remain. Tapping a
 * notice opens WapActivity with the notice's url and title, and pause and resume are reported to
 * the Umeng analytics agent.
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
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.GonggaoAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.GonggaoItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.GonggaoManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 社区公告列表activity
 */

public class ListGonggaoActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private GonggaoAdapter mAdapter;
    /**
     * Built on the first loadData and reused afterwards so that paging state, isLastPage and
     * getAllList stay with one instance across refreshes.
     */
    private GonggaoManager mManager;
    private LoadStateView mLoadStateView;
    /**
     * Rows on screen: the first page after each load, the manager's getAllList result after each
     * load-more.
     */
    private List<GonggaoItem> mList;

    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    /**
     * 初始化页面元素
     */
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(titleTextView, getResources().getString(R.string.title_shequgonggao));
        // Added as a non-selectable header at position 0, which pushes every notice one position
        // down in the list.
        mListView.addHeaderView(headerView, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view appears before the first request goes out.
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
                // Uses parent.getAdapter() because the header wraps the adapter and shifts
                // positions; position 1 yields the first notice, not the header.
                GonggaoItem item = (GonggaoItem) parent.getAdapter().getItem(position);

                Intent intent = new Intent(ListGonggaoActivity.this, WapActivity.class);
                // The web page screen receives the notice's url and its title.
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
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
     * 获取公告列表
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new GonggaoManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<GonggaoItem>>() {
            @Override
            public void success(ListBean<GonggaoItem> result) {
                // getData() is taken as this screen's whole list; load-more later replaces it from
                // the manager.
                mList = result.getData();
                // Empty result: hide the list and show the empty icon with the no-item tip.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is set on each successful first-page load, so a refresh
                    // replaces old rows rather than adding to them.
                    mAdapter = new GonggaoAdapter(ListGonggaoActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // Puts the exception message into the load-failure text.
                mLoadStateView.showCustomNullTextView(String.format(getResources()
                        .getString(R.string.sss_load_fail_reason), e.getMessage()));
                // Tapping anywhere on the failure view retries by restoring the loading view and
                // loading the first page again.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                // Called on both outcomes so the pull-down indicator always stops.
                onLoad();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<GonggaoItem>>() {

            @Override
            public void success(ListBean<GonggaoItem> result) {
                // The returned result is not used; getAllList supplies the rows given to the
                // adapter.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A load-more failure only toasts the message, leaving the rows already shown in
                // place.
                DialogFactory.showToast(ListGonggaoActivity.this, e.getMessage());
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
     * 加载能显示搜索view
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Removing the retry listener keeps a tap during loading from sending a second request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 加载完,停止刷新
     */
    private void onLoad() {
        // Once the manager reports the last page, pull-up loading is switched off so no further
        // page is asked for.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped because onLoad finishes both refresh and load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The header's last-refresh label is set to the fixed text "刚刚".
        mListView.setRefreshTime("刚刚");
    }

    /**
     * 暂停activity
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics agent records when this
        // screen stops being visible.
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
        // Matches the onPause call so each visible period of this screen is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
