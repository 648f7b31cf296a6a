/*
 * Shows a paged, pull-to-refresh list of QuanziTime entries fetched through TimeHistoryManager,
 * with LoadStateView standing in for the list while loading, when empty and on error. initView
 * shows the loading view, starts loadData, and wires pull-refresh to loadData and pull-up to
 * loadMore. Every success and error path ends in onLoad, which stops the list indicators and turns
 * off load-more once the manager reports the last page. Each full load rebuilds the adapter and
 * restores the scroll spot saved by the scroll listener. A like through OthersService and a
 * REFRESH event on EventBus both trigger a full reload.
 */
package cn.tellefen.app.activity.quanzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.user.LoginActivity;
import cn.tellefen.app.adapter.TimeAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.TimeHistoryManager;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description:时间贴历史
 **/
public class ListTimeHistoryActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private TimeAdapter mAdapter;
    private TimeHistoryManager mManager;
    private OthersService mService;
    /**
     * Adapter position of the first visible row and that row's top offset in pixels, captured when
     * scrolling stops and replayed after each full load. The position counts the header row as 0,
     * the same numbering setSelectionFromTop uses.
     */
    private int scrollPos;
    private int scrollTop;
    /**
     * Replaced by each first-page result, and after a load-more by the manager's accumulated list.
     */
    private List<QuanziTime> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The service must exist before a like can be tapped; the EventBus registration here is
        // matched by unregister in onDestroy.
        mService = new OthersService(this);
        EventBus.getDefault().register(this);
        initView();
    }
    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // Inflated without a parent and added as a non-selectable header, so it scrolls with the
        // list and is never treated as an item.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.title_history_fabu));
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view covers the gap until loadData's callback runs. loadData also creates
        // mManager, which onLoad and loadMore dereference, so it has to run before either of them.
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
        setListener();
    }

    private void setListener() {
        findViewById(R.id.txt_edit).setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // remember the scroll position so a reload can restore it
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPos = mListView.getFirstVisiblePosition();
                    View firstView = mListView.getChildAt(0);
                    // With no child laid out the offset falls back to 0, so a later restore puts
                    // that row's top at the list's top.
                    scrollTop = (firstView == null) ? 0 : firstView.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void loadData() {
        // Created once and then reused by every reload, loadMore and onLoad, so paging state such
        // as isLastPage and the accumulated list stays on one instance.
        if (mManager == null) {
            mManager = new TimeHistoryManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<QuanziTime>>() {
            @Override
            public void success(ListBean<QuanziTime> result) {
                mList = result.getData();
                // An empty first page hides the list and shows the no-item image and text in the
                // state view instead.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter and listener are built on every full load. loadMore writes
                    // into this adapter, so it expects a previous non-empty full load.
                    mAdapter = new TimeAdapter(ListTimeHistoryActivity.this, mList);
                    mAdapter.setOnTimeListener(new TimeAdapter.OnTimeListener() {
                        @Override
                        public void doZan(View v,int position, QuanziTime entity) {
                            // A like needs both the login flag and a non-empty token; otherwise
                            // the login screen opens instead.
                            if(Constant.isLogin && !ZUtil.isNullOrEmpty(Constant.getUserToken())) {
                                mService.addTimeZan(entity.getId(), new HttpCallback<EntityString>() {
                                    @Override
                                    public void success(EntityString result) {
                                        // The whole first page is refetched so the liked item
                                        // shows its new state. The saved scroll position brings
                                        // the user back to the same place.
                                        loadData();
                                    }

                                    @Override
                                    public void error(Exception e) {
                                        showToast(e.getMessage());
                                    }
                                });
                            } else {
                                startActivity(new Intent(ListTimeHistoryActivity.this, LoginActivity.class));
                                overridePendingTransition(R.anim.bottom_enter, R.anim.do_nothing);
                            }

                        }

                        @Override
                        public void doDetail(View v,int position, QuanziTime mdata) {
                            Intent intent = new Intent(ListTimeHistoryActivity.this, DetailTimeActivity.class);
                            // The detail screen receives the item id under the "time_id" extra.
                            intent.putExtra("time_id", mdata.getId());
                            startActivity(intent);
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    // If scrolling last stopped with position 5 first and its top at -30, the list
                    // reopens on row 5 shifted 30 px up. A fresh screen uses 0 and 0, which is the
                    // top.
                    mListView.setSelectionFromTop(scrollPos,scrollTop);
                }
                // This runs for both the empty and the filled case so the pull-to-refresh header
                // always stops.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The list is hidden and the state view shows the reason. Tapping it retries the
                // full load.
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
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

    private void loadMore() {
        // The result argument is ignored on success; the manager's full accumulated list replaces
        // mList, so rows already shown are kept.
        mManager.searchMore(new HttpCallback<ListBean<QuanziTime>>() {
            @Override
            public void success(ListBean<QuanziTime> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListTimeHistoryActivity.this, e.getMessage());
                // Even on failure onLoad stops the footer spinner and re-evaluates whether more
                // pages exist.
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
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Any REFRESH event posted on the bus triggers a full reload from the first page.
        if (event.what == EventType.REFRESH) {
            loadData();
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // The retry listener is cleared while loading so the state view does not start a second
        // request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Load-more is turned off on the last page, so the footer stops offering pages the manager
        // cannot supply.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh-time label is reset to a fixed string after each finished load, not to a
        // formatted clock time.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs the resume and pause calls in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps a reference to the destroyed activity and keeps delivering
        // REFRESH events to it.
        EventBus.getDefault().unregister(this);
    }


}
