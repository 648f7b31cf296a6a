/*
 * Lists renewal orders page by page and keeps its own paging state: mPage is the last page
 * received, mTotal is the server's item count, and mList holds every loaded row in order. loadData
 * fetches page 1 and replaces everything, loadMore fetches page mPage + 1 and appends it, and
 * onLoad uses isLastPage to enable or disable pulling up. When a row reports a renew or decline
 * choice through the adapter callback, doXuZu sends it to the server behind a progress dialog. It
 * then reloads from page 1 so the new status shows.
 */
package cn.tellefen.app.activity.me;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.XuZuDanAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.dingdan.XuZuDanItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 续租单列表：每张续租单可选择续租或不续租，选择结果保存到服务器后刷新列表。不读取 Intent 参数。
 */
public class ListXuZuDanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page size sent with every request and used by isLastPage to count pages.
     */
    public static final int PAGESIZE = 10;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private XuZuDanAdapter mAdapter;
    private OthersService mService;
    /** 已加载的全部续租单（各页按顺序拼接） */
    private List<XuZuDanItem> mList = new ArrayList<>();
    /**
     * Starts at 1 and advances only after a page arrives, so a failed load-more asks for the same
     * page next time.
     */
    private int mPage = 1;
    /**
     * Zero until the first answer; with zero, isLastPage reports that no further pages exist.
     */
    private int mTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_xuzudan);
        mService = new OthersService(this);
        initView();
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
                getResources().getString(R.string.title_list_xuzudan));
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // showSearchView runs before the request so the loading view appears at once.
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
        mService.getXuZuDanList(1, PAGESIZE, new HttpCallback<ListBean<XuZuDanItem>>() {
            @Override
            public void success(ListBean<XuZuDanItem> result) {
                // Paging is reset only after the first page has arrived, so a failed refresh
                // leaves mPage, mTotal and mList as they were.
                mPage = 1;
                mTotal = result.getTotal();
                mList = new ArrayList<>();
                if (result.getData() != null) {
                    // A null data field is treated as an empty page.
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
                    // Rows call back into doXuZu with the chosen status, so each choice is saved
                    // from this screen.
                    mAdapter = new XuZuDanAdapter(ListXuZuDanActivity.this, mList, new XuZuDanAdapter.onStatusListener() {
                        @Override
                        public void onXuZuStatus(XuZuDanItem mItem, int status) {
                            doXuZu(mItem, status);
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }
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
                        showSearchView();
                        // The retry shows the loading view, which also clears this listener, so
                        // extra taps do not fire duplicate requests.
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
        // When the known total shows every page is loaded, this stops the pull indicator without
        // sending a request. For example, total 20 with mPage 2.
        if (isLastPage()) {
            onLoad();
            return;
        }
        mService.getXuZuDanList(mPage + 1, PAGESIZE, new HttpCallback<ListBean<XuZuDanItem>>() {
            @Override
            public void success(ListBean<XuZuDanItem> result) {
                mPage++;
                // The total is refreshed from each page, so isLastPage follows the server's
                // current count.
                mTotal = result.getTotal();
                if (result.getData() != null) {
                    // Appended at the end, keeping the server's order across pages.
                    mList.addAll(result.getData());
                }
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListXuZuDanActivity.this, e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 保存续租/不续租的选择：status 为 0 不续租，1、2 续租（由适配器按续租单状态给出）
     */
    private void doXuZu(XuZuDanItem item, int status) {
        // The progress dialog stays up until one of the callbacks closes it.
        showProgressDialog(this, getResources().getString(R.string.tip_xuzudan_saving));
        mService.doXuZuDan(item.getId(), status, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                closeProgressDialog();
                showToast(getResources().getString(R.string.tip_xuzudan_saved));
                // 续租单状态已改变，重新加载以显示新的状态
                loadData();
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                // On failure nothing is reloaded, so the row keeps its previous status.
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 总页数按每页 PAGESIZE 条向上取整，总数为 0 时没有下一页
     */
    private boolean isLastPage() {
        // Ceiling division: total 25 gives (24 / 10) + 1 = 3 pages and total 20 gives 2. Total 0
        // gives 0, so even mPage 1 counts as last.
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
        // Pull-up is offered only while isLastPage is false.
        mListView.setPullLoadEnable(!isLastPage());
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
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
