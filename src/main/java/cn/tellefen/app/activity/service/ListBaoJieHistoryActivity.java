/*
 * Lists the entries returned by getMyBaoJieKaHistoryList in a pull-to-refresh list. Loading starts
 * from initView, with the list hidden behind a loading view. Each success replaces mList and
 * builds a new BaoJieAdapter, and each failure shows the error with tap-to-retry. onLoad runs
 * after every response to stop the refresh indicators and turn off load-more, since the request
 * takes no page argument and onLoadMore does nothing.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.BaoJieAdapter;
import cn.tellefen.app.entity.service.BaoJieHistoryItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 包洁历史
 **/
public class ListBaoJieHistoryActivity extends BaseActivity implements View.OnClickListener {

    /*平台数据*/
    private ServiceService mService;

    /*列表*/
    private BaoJieAdapter mAdapter;
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private List<BaoJieHistoryItem> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mService = new ServiceService(this);
        initView();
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
        mListView = (XListView) findViewById(R.id.listview);
        findViewById(R.id.txt_tittle).setVisibility(View.VISIBLE);
        ZUtil.setTextOfTextView(findViewById(R.id.txt_tittle), getResources().getString(R.string.title_baojie_buy_history));
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        showSearchView();
        loadData();

        // Load-more is enabled here, but onLoad switches it off after the first response.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without hiding the list first, unlike the retry path,
                // which calls showSearchView.
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {

        mService.getMyBaoJieKaHistoryList(new HttpCallback<List<BaoJieHistoryItem>>() {
            @Override
            public void success(List<BaoJieHistoryItem> result) {
                // Each success installs a new adapter over the new list instead of updating the
                // old adapter.
                mList = result;
                mLoadStateView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter = new BaoJieAdapter(ListBaoJieHistoryActivity.this, mList);
                mListView.setAdapter(mAdapter);
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // Tapping the failure text reloads the list. The list view is hidden behind it.
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView("加载失败：" + e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                // onLoad also runs after an error, so the refresh indicator stops on failure too.
                onLoad();
            }
        });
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

    /**
     * 隐藏列表，显示加载中
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 停止刷新，禁用加载更多
     */
    private void onLoad() {
        // Called after success and failure alike, and the refresh time label is set to 刚刚 each
        // time.
        mListView.setPullLoadEnable(false);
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
