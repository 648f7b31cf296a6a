/*
 * Lists past invoice records for the hetong_id from the intent, with pull-to-refresh and paging
 * through BillFPHistoryManager. loadData fetches the list and builds a new adapter. loadMore asks
 * the manager for more and rebinds its whole accumulated list. onLoad runs at the end of each
 * callback: it stops the pull animations and allows loading more only while the manager is not on
 * its last page. Tapping a row opens the detail screen with that record's id.
 */
package cn.tellefen.app.activity.fapiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.BillFPHistoryAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pay.FPBillHistoryItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.BillFPHistoryManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

/**
 * 功能: 历史发票页面
 */
public class ListBillFPHistoryActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private LoadStateView mLoadStateView;

    private BillFPHistoryAdapter mAdapter;
    private List<FPBillHistoryItem> mList;
    private BillFPHistoryManager mManager;

    private String hetong_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Stays null when the extra is absent, and is passed straight to the manager.
        hetong_id = getIntent().getStringExtra(Constant.PARAMS_HETONG_ID);

        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.title_kaipiao_history));
        initView();
    }

    /**
     * Suppresses the lint warning on the view casts below.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

        // Hides the list behind the loading view until the first callback decides what to show.
        showSearchView();
        loadData();

        // Both pull gestures start enabled. onLoad turns loading more off once the last page is
        // reached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the initial load, which replaces the adapter with a new one.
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
                // Reads the item through the parent's adapter, so the position is resolved by the
                // adapter the list view actually uses rather than by mList.
                FPBillHistoryItem item = (FPBillHistoryItem) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListBillFPHistoryActivity.this, DetailFapiaoActivity.class);
                // Turns the numeric id into the String extra that the detail screen reads.
                intent.putExtra(DetailFapiaoActivity.PARAMS_FAPIAO_ID, String.valueOf(item.getId()));
                startActivity(intent);
            }
        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        // The manager is created once and reused, so searchMore continues from the state left by
        // getList.
        if (mManager == null) {
            mManager = new BillFPHistoryManager(this);
        }
        mManager.getList(hetong_id, new HttpCallback<ListBean<FPBillHistoryItem>>() {

            @Override
            public void success(ListBean<FPBillHistoryItem> result) {
                mList = result.getData();

                // An empty result replaces the list with a "no item" message and image instead of
                // an adapter.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new BillFPHistoryAdapter(ListBillFPHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }

                // Runs after both outcomes, so the pull header and footer do not keep spinning.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry shows the loading view again before reloading.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadMore() {
        // After success the manager's full list, not only the new page, goes to the existing
        // adapter.
        mManager.searchMore(new HttpCallback<ListBean<FPBillHistoryItem>>() {
            @Override
            public void success(ListBean<FPBillHistoryItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A paging failure only shows a toast, and the rows already shown stay.
                showToast(e.getMessage());
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            default:
                break;
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Removes any retry listener, so taps on the loading view do nothing.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {

        // Turns off pull-to-load-more once the manager reports the last page.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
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
