/*
 * Lists venues for the current city, with pull-to-refresh and paging. onCreate takes the city id
 * from Constant.currentCity. initView adds a title header, shows the loading view and starts
 * loadData, which fetches the first page through ChangDiManager and builds a new adapter. loadMore
 * asks the same manager for the next page and reloads the adapter from the manager's accumulated
 * list, so loadData must run before it. onLoad runs after every request to stop both indicators
 * and to turn paging off on the last page.
 */
package cn.tellefen.app.activity.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.ChangDiAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.ChangDi;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.ChangDiManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * desc 场地列表
 */
public class ListChangDiActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private ChangDiAdapter mAdapter;
    private LoadStateView mLoadStateView;
    /**
     * Default city id, replaced in onCreate by the current city's id.
     */
    private String cityId = "320100";
    /**
     * Area id sent unchanged with every first-page request.
     */
    private String areaId = "0";
    private ChangDiManager mManager;

    private List<ChangDi> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        cityId = Constant.currentCity.getId();
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title,null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title,getResources().getString(R.string.main_tip_changdi));
        // The header is not selectable and shifts item positions by one. That is why the click
        // handler takes the item from the parent's adapter, which accounts for headers.
        mListView.addHeaderView(layout, null, false);

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);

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
                ChangDi item = (ChangDi) parent.getAdapter().getItem(position);
                showToast(item.getAddress() + "----" + item.getName());
            }
        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    private void loadData() {
        // The manager is created once and reused, so refresh and paging share its paging state.
        if (mManager == null) {
            mManager = new ChangDiManager(this);
        }

        mManager.getList(cityId, areaId, "", new HttpCallback<ListBean<ChangDi>>() {
            @Override
            public void success(ListBean<ChangDi> result) {
                mList = result.getData();
                // An empty first page hides the list and shows the no-item message in the load
                // view.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new ChangDiAdapter(ListChangDiActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // The list is hidden. The load view shows the reason, and a
                // full-screen tap reloads.
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry first returns to the loading state and removes this listener,
                        // so a second tap during loading does nothing.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadMore() {
        // Uses the manager created in loadData. The adapter gets the manager's combined list
        // rather than just this page's result.
        mManager.searchMore(new HttpCallback<ListBean<ChangDi>>() {
            @Override
            public void success(ListBean<ChangDi> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A paging failure keeps the rows already loaded and only shows a toast.
                DialogFactory.showToast(ListChangDiActivity.this, e.getMessage());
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

    /**
     * Loading state: list hidden, progress shown, and full-screen taps disabled.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-up loading stays enabled only while the manager reports more pages.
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
    }
}
