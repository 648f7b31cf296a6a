/*
 * Shows a pull-to-refresh list of past repair records under a title header, with a LoadStateView
 * shown in place of the list while loading, when the result is empty and after a failure. loadData
 * fetches the first page through a FixOrTousuManager created on first use and builds a fresh
 * adapter, while loadMore takes the manager's getAllList result into the existing adapter. Both
 * paths end in onLoad, which stops the list's indicators and enables pull-up loading only while
 * the manager says more pages remain. Tapping a row opens FixOrTousuDetailActivity for that
 * record.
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
import cn.tellefen.app.adapter.FixOrTousuAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.FixOrTousuItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.FixOrTousuManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

/**
 * 历史上门维修记录列表activity
 */

public class ListFixHistoryActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private FixOrTousuAdapter mAdapter;
    /**
     * Created on the first loadData and then reused, so refreshes, load-more calls and the
     * isLastPage check in onLoad all go through one instance and its paging state.
     */
    private FixOrTousuManager mManager;
    private LoadStateView mLoadStateView;
    /**
     * Rows currently shown: replaced by the first page on each load and by getAllList after each
     * successful load-more.
     */
    private List<FixOrTousuItem> mList;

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
     * 初始化页面控件
     */
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(titleTextView, getResources().getString(R.string.title_baoxiuhistory));
        // The header is added as not selectable and takes list position 0, so every data row sits
        // one position later than its index in mList.
        mListView.addHeaderView(headerView, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is put up before the request starts so the user sees progress instead
        // of an empty list.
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
                // Reads through parent.getAdapter() rather than mAdapter because, once a header is
                // added, the list wraps the adapter and offsets for it; position 1 resolves to the
                // first record.
                FixOrTousuItem item = (FixOrTousuItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListFixHistoryActivity.this, FixOrTousuDetailActivity.class);
                intent.putExtra("detail_id", item.getId());
                // The detail screen is given the record id and a fixed type value of 1.
                intent.putExtra("type_id", 1);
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
     * 获取数据
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new FixOrTousuManager(this);
        }
        // Requests the first page; the literal 1 is passed to the manager as it stands.
        mManager.getList(1, new HttpCallback<ListBean<FixOrTousuItem>>() {
            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                mList = result.getData();
                // An empty page hides the list and shows the empty-state icon and the no-item tip
                // instead.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every successful first-page load, so a
                    // pull-to-refresh replaces the old rows instead of appending to them.
                    mAdapter = new FixOrTousuAdapter(ListFixHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // The exception message is formatted into the load-failure string so the reason
                // appears on screen.
                mLoadStateView.showCustomNullTextView(String.format(getResources()
                        .getString(R.string.sss_load_fail_reason), e.getMessage()));
                // Makes the whole state view tappable as a retry, which first brings the loading
                // view back and then reloads the first page.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                // onLoad runs on success and failure alike so the refresh indicator never stays
                // spinning.
                onLoad();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<FixOrTousuItem>>() {

            @Override
            public void success(ListBean<FixOrTousuItem> result) {
                // Nothing is read from result here; the rows come from the manager's getAllList.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed load-more only shows a toast and keeps the rows already on screen.
                showToast(e.getMessage());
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
        // Clearing the full-screen listener stops taps during loading from starting another retry.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * xlistview加载完成后
     */
    private void onLoad() {
        // Pull-up loading is turned off once the manager reports the last page, so the footer
        // stops offering more rows.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both indicators are stopped whichever one started, since onLoad is shared by refresh and
        // load-more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * 暂停activity
     */
    @Override
    protected void onPause() {
        // This and the lifecycle overrides below only defer to the superclass.
        super.onPause();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
