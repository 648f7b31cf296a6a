/*
 * Shows the user's QuanziXianZhi history through XianzhiHistoryManager as a paged, pull-to-refresh
 * list, with LoadStateView covering the loading, empty and error states. loadData fetches the
 * first page and builds a new XianzhiAdapter. loadMore replaces the data with the manager's
 * accumulated list. Both end in onLoad, which stops the list indicators and disables paging on the
 * last page. Rows open DetailXianZhiActivity with the item id, and a REFRESH event on EventBus
 * triggers a full reload; registration happens in onCreate and is undone in onDestroy.
 */
package cn.tellefen.app.activity.quanzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.XianzhiAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziXianZhi;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.XianzhiHistoryManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ListXianzhiHistoryActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private XianzhiAdapter mAdapter;
    private XianzhiHistoryManager mManager;
    /**
     * The displayed items: the first page after a full load, then the manager's accumulated list
     * after each load-more.
     */
    private List<QuanziXianZhi> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Paired with unregister in onDestroy so REFRESH events stop once the screen is gone.
        EventBus.getDefault().register(this);
        initView();
    }
    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.title_history_fabu));
        // The title row is a non-selectable header, so it scrolls with the items but ignores item
        // clicks.
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown before the request starts. loadData also creates mManager,
        // which onLoad and loadMore use.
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
                // The list's own adapter accounts for the header row. Taking the item from it maps
                // position 1 to the first history entry.
                QuanziXianZhi mdata = (QuanziXianZhi)parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListXianzhiHistoryActivity.this,DetailXianZhiActivity.class);
                // The detail screen is opened with the id in the "goods_id" extra, the same key
                // the non-history list uses.
                intent.putExtra("goods_id",mdata.getId());
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_edit).setOnClickListener(this);
    }


    private void loadData() {
        if (mManager == null) {
            // Created lazily and then reused, so pages fetched by loadMore accumulate on one
            // manager.
            mManager = new XianzhiHistoryManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<QuanziXianZhi>>() {
            @Override
            public void success(ListBean<QuanziXianZhi> result) {
                onLoad();
                mList = result.getData();
                // An empty first page hides the list and shows the no-item image and text.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    // A new adapter replaces any earlier one on each full load. loadMore assumes
                    // one exists from a previous non-empty load.
                    mAdapter = new XianzhiAdapter(ListXianzhiHistoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);

                }
                // Runs on both branches so the refresh header always finishes.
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
        mManager.searchMore(new HttpCallback<ListBean<QuanziXianZhi>>() {
            @Override
            public void success(ListBean<QuanziXianZhi> result) {
                // The result is ignored on success. getAllList supplies every page so far, which
                // keeps earlier rows in view.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                DialogFactory.showToast(ListXianzhiHistoryActivity.this, e.getMessage());
                // Even after a failed page onLoad runs, so the footer stops and paging is
                // re-evaluated.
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
        // Any REFRESH event on the bus reloads the history from the first page.
        if (event.what == EventType.REFRESH) {
            loadData();
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // The retry click is removed while loading, so the state view cannot start a second
        // request mid-load.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Paging turns off on the last page and back on otherwise.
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
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs the resume and pause calls to come in pairs.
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
        // Stops the bus from holding this destroyed activity and calling loadData on it.
        EventBus.getDefault().unregister(this);
    }

}
