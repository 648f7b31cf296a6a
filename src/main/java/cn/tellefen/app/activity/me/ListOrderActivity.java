/*
 * Lists the user's viewing appointments with pull-to-refresh and load-more, leaving page tracking
 * to OrderManager. loadData asks it for the first page, loadMore asks for the next and then reads
 * back every loaded item with getAllList, and onLoad asks isLastPage whether pulling up stays
 * enabled. The list and a LoadStateView swap visibility between the loading, empty, error and
 * content states. Each row offers three actions through the adapter: paying the deposit, calling
 * customer service and opening the signing page in WapActivity.
 */
package cn.tellefen.app.activity.me;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;

import cn.tellefen.app.R;
import cn.tellefen.app.service.ServiceUrl;
import cn.tellefen.app.activity.pay.PayBookOrderActivity;
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.OrderAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.OrderItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.OrderManager;
import cn.tellefen.app.utils.CallUtil;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的预约（看房预约列表），分页加载；不读取 Intent 参数
 */
public class ListOrderActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private OrderAdapter mAdapter;
    /**
     * Owns the paging state. It is created in onCreate before initView because loadData and onLoad
     * both read it.
     */
    private OrderManager mManager;
    /**
     * Replaced on each first-page load and each load-more. The row callbacks read this field at
     * click time, so they index into the list currently shown.
     */
    private List<OrderItem> mList;
    private LoadStateView mLoadStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order);
        mManager = new OrderManager(this);
        initView();
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
                getResources().getString(R.string.title_list_order_yuyue));
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view comes first, then the request. Pull-up starts enabled and is corrected
        // by onLoad once the answer arrives.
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
     * 查询第一页（刷新、失败重试也走这里）
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new OrderManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<OrderItem>>() {
            @Override
            public void success(ListBean<OrderItem> result) {
                // A null or empty page leads to the empty state rather than an empty list.
                mList = result.getData();
                if (mList == null || mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every successful refresh, which also puts the list
                    // back at its top.
                    mAdapter = new OrderAdapter(ListOrderActivity.this, mList);
                    // The position from the adapter is used directly as an index into mList, so
                    // the adapter and mList must hold the same rows in the same order.
                    mAdapter.setOnButtonListener(new OrderAdapter.onButtonListerner() {
                        @Override
                        public void onBookingClick(View view, int position) {
                            // 交定金：按预约单号和定金金额打开支付页
                            startActivity(new Intent(ListOrderActivity.this, PayBookOrderActivity.class)
                                    .putExtra(PayBookOrderActivity.PARAMS_QIANYUE_ID, mList.get(position).getId())
                                    .putExtra(PayBookOrderActivity.PARAMS_PAY_MONEY, mList.get(position).getBook_money()));
                        }

                        @Override
                        public void onCallClick(View view, int position) {
                            // 预约记录中没有门店电话，拨打客服电话
                            CallUtil.callWithEdit(ListOrderActivity.this,
                                    getResources().getString(R.string.main_kefuphonenum));
                        }

                        @Override
                        public void onSigningClick(View view, int position) {
                            // 签约：打开签约预订页
                            startActivity(new Intent(ListOrderActivity.this, WapActivity.class)
                                    .putExtra("url", ServiceUrl.WEB_QIANYUE_YUDING)
                                    .putExtra("title", mList.get(position).getProject_name()));
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }
                // Called on both success and error, so the pull indicators stop and pull-up
                // follows the manager's last-page answer.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // The exception message fills the fail-reason template, and tapping the
                // full-screen view retries.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showSearchView clears this listener first, so repeated taps during the
                        // retry do not start more requests.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    /**
     * 加载更多：列表换成管理类中已加载的全部数据
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<OrderItem>>() {
            @Override
            public void success(ListBean<OrderItem> result) {
                // The manager keeps the accumulated pages, so the adapter gets the whole list
                // rather than just the new page.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed load-more keeps the rows already shown and only reports the error.
                DialogFactory.showToast(ListOrderActivity.this, e.getMessage());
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

    /**
     * 显示加载中
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 停止刷新/加载更多；最后一页时关闭上拉加载
     */
    private void onLoad() {
        // Pull-up stays enabled only while the manager reports that more pages remain.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Shown as the last refresh time in the pull header.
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
