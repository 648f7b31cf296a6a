/*
 * Lists the user's unused coupons with the same paging scheme as the renewal list. mPage, mTotal
 * and mList track what has been fetched: loadData replaces them with page 1, loadMore appends page
 * mPage + 1, and onLoad enables pulling up only while isLastPage is false. Each request asks
 * PrivateService for status STATUS_UNUSED with PAGESIZE rows per page. Rows here are display-only,
 * and the adapter is given no click callback.
 */
package cn.tellefen.app.activity.me;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.YHQAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.user.YHQItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券，分页加载。不读取 Intent 参数。
 */
public class ListYHQActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows per request; isLastPage divides the total by this to get the page count.
     */
    public static final int PAGESIZE = 10;
    /** 查询状态：0 为未使用的优惠券（选账单时用 2 并带账单号，这里不限账单） */
    private static final int STATUS_UNUSED = 0;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private YHQAdapter mAdapter;
    private PrivateService mService;
    /** 已加载的全部优惠券（各页按顺序拼接） */
    private List<YHQItem> mList = new ArrayList<>();
    /**
     * Advanced only in the success path of loadMore, so it names the last page actually received.
     */
    private int mPage = 1;
    private int mTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_yhq);
        mService = new PrivateService(this);
        initView();
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
                getResources().getString(R.string.title_list_yhq_my));
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown before the first request goes out.
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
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
    }

    /**
     * 查询第一页，替换已加载的数据
     */
    private void loadData() {
        mService.getYHQList("", STATUS_UNUSED, 1, PAGESIZE, new HttpCallback<ListBean2<YHQItem>>() {
            @Override
            public void success(ListBean2<YHQItem> result) {
                // Reset here rather than before the request, so a failed refresh keeps the pages
                // already loaded.
                mPage = 1;
                mTotal = result.getTotal();
                mList = new ArrayList<>();
                if (result.getData() != null) {
                    mList.addAll(result.getData());
                }
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A fresh adapter is made on each refresh; later pages reach it through
                    // setData.
                    mAdapter = new YHQAdapter(ListYHQActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // The exception message fills the fail-reason template, and the full-screen view
                // then retries on tap.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * 加载下一页；没有下一页时只停止加载
     */
    private void loadMore() {
        // Once all pages are in, no request is sent and only the footer stops. For example, total
        // 7 with mPage 1.
        if (isLastPage()) {
            onLoad();
            return;
        }
        mService.getYHQList("", STATUS_UNUSED, mPage + 1, PAGESIZE, new HttpCallback<ListBean2<YHQItem>>() {
            @Override
            public void success(ListBean2<YHQItem> result) {
                mPage++;
                // Updated on each page, so a changed server count moves the last-page point.
                mTotal = result.getTotal();
                if (result.getData() != null) {
                    mList.addAll(result.getData());
                }
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Errors during load-more keep the current rows and only show a toast.
                DialogFactory.showToast(ListYHQActivity.this, e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 总页数按每页 PAGESIZE 条向上取整，总数为 0 时没有下一页
     */
    private boolean isLastPage() {
        // Rounds the total up to whole pages: 10 gives 1, 11 gives 2 and 0 gives 0.
        int totlePage = mTotal == 0 ? 0 : (mTotal - 1) / PAGESIZE + 1;
        return mPage >= totlePage;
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
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Footer loading is switched off once the last page is in.
        mListView.setPullLoadEnable(!isLastPage());
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported to Umeng analytics together with onPause to time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
