/*
 * Shows prepaid electricity records for one contract, paged through DianFeiManager, with a button
 * that opens the payment screen for the same contract. The contract id read in onCreate is shared
 * by the list query and the payment intent. Besides pull-to-refresh and the retry tap, a
 * PAY_SUCCESS event on the EventBus reruns loadData, so the list updates after a payment without
 * polling. Registration in onCreate is undone in onDestroy, so events arrive for the activity's
 * whole lifetime, also while the payment screen is on top.
 */
package cn.tellefen.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.pay.PayByDianFeiActivity;
import cn.tellefen.app.adapter.DianFeiAdapter;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.service.YuJiaoDianFei;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.DianFeiManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 电费预缴：合同（intent 的 hetong_id）的电费充值、扣费记录，分页；“充值”进入电费支付页。
 */
public class DianFeiActivity extends BaseActivity implements View.OnClickListener {

    private String hetong_id = "";

    private DianFeiManager mManager;
    private DianFeiAdapter mAdapter;
    private List<YuJiaoDianFei> mList;

    private XListView mListView;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dianfei);

        // Read before initView, whose first load uses it.
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        // 支付成功（PayResultActivity 发出）后刷新记录
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        mListView = (XListView) findViewById(R.id.listview);
        // Starts without data and is refilled from the manager after each reply.
        mAdapter = new DianFeiAdapter(this, null);
        mListView.setAdapter(mAdapter);

        setListener();

        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_chongzhi).setOnClickListener(this);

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
    }

    /**
     * 第一页
     */
    private void loadData() {
        // Created on the first load and reused, so its paging state is shared by loadData,
        // loadMore and onLoad.
        if (mManager == null) {
            mManager = new DianFeiManager(this);
        }
        mManager.getList(hetong_id, new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> result) {
                // The first page is read from the manager's accumulated list and the adapter is
                // updated in either branch, so an empty reply also clears earlier rows.
                mList = mManager.getAllList();
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                    // Clears a retry listener an earlier error may have set, so tapping the empty
                    // view does not reload.
                    mLoadStateView.setFullScreenListener(null);
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // Tapping anywhere on the state view retries by showing loading and calling
                // loadData again.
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
     * 下一页，追加到已有记录后
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only shows a toast; rows already loaded stay.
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
            case R.id.txt_chongzhi:
                // 电费充值
                Intent intent = new Intent(this, PayByDianFeiActivity.class);
                // Only the contract id is passed, under the payment screen's own PARAMS_ID key.
                intent.putExtra(PayByDianFeiActivity.PARAMS_ID, hetong_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every BaseEvent posted on the default bus reaches this method; only PAY_SUCCESS triggers a
     * reload, and since showSearchView is not called the current rows stay visible until the
     * reply.
     */
    public void onEvent(BaseEvent event) {
        if (event.what == EventType.PAY_SUCCESS) {
            loadData();
        }
    }

    /**
     * Resets the state view to the spinner and drops any retry listener from an earlier error.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 停止刷新/加载更多；最后一页时关闭加载更多
     */
    private void onLoad() {
        mListView.setPullLoadEnable(!mManager.isLastPage());
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Fixed text meaning "just now", not a real timestamp.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
