/*
 * Shows a paged, pull-to-refresh list of HuXingItem records for the city id passed in the intent,
 * and opens RoomListActivity when a row is tapped. initView builds the header and the listeners
 * and starts the first load. loadData fetches the first page through a lazily created
 * HuXingManager, and loadMore asks that same manager for the next page. The manager holds the
 * paging state that loadData, loadMore and onLoad share. A LoadStateView takes the list's place
 * while loading, when the result is empty, or after an error.
 */
package cn.tellefen.app.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.adapter.HuXingAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.HuXingItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.HuXingManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

/**
 * 户型列表
 * <p/>
 * 输入参数:city_id
 */
public class ListHuXingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra key read in onCreate for the city id that is sent with the list request.
     */
    public static final String PARAMS_CITY_ID = "city_id";

    // 显示列表
    private XListView mListView;
    // 列表适配器
    private HuXingAdapter mAdapter;
    // 管理类（请求网络获得并返回数据）
    private HuXingManager mManager;
    // 缓存列表
    private List<HuXingItem> mList;

    private LoadStateView mLoadStateView;

    /**
     * Default city id, which onCreate replaces with the intent extra; it and areaId are passed
     * unchanged to every first-page request.
     */
    private String cityId = "320100";
    private String areaId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        // Must run before initView, because initView starts the first request with cityId.
        cityId = fromIntent.getStringExtra(PARAMS_CITY_ID);
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        // The title bar is inflated without a parent and added as a header that cannot be
        // selected, so it scrolls with the rows and ignores taps.
        LinearLayout top_dottom = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_title, null);
        TextView title = (TextView) top_dottom.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title,
                getResources().getString(R.string.main_tip_huxing));
        mListView.addHeaderView(top_dottom, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The loading view is shown before the first request, so the list stays hidden while the
        // first page is fetched.
        showSearchView();
        loadData();

        // Both pull gestures start enabled; onLoad turns pull-up loading off once the manager
        // reports the last page.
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
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The item is looked up through the list's own adapter rather than mAdapter, so
                // the header row added above is counted in position.
                HuXingItem item = (HuXingItem) parent.getAdapter().getItem(
                        position);
                // 数据缓存
                mApp.getConfig().setString("city_id", Constant.currentCity.getId());
                mApp.getConfig()
                        .setString("project_id", item.getProject_id() + "");
                mApp.getConfig().setString("fangxing_id", item.getId() + "");
                Intent intent = new Intent(ListHuXingActivity.this,
                        RoomListActivity.class);
                startActivity(intent);
            }
        });
        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
    }

    /**
     * Fetches the first page again on each call, whether from initView, a pull-down refresh or the
     * retry tap. The manager is created only once and then reused, so loadMore and onLoad see the
     * same paging state.
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new HuXingManager(ListHuXingActivity.this);
        }

        mManager.getList(cityId, areaId, "",
                new HttpCallback<ListBean<HuXingItem>>() {
                    @Override
                    public void success(ListBean<HuXingItem> result) {
                        // A new adapter is built on every first-page success, so a refresh
                        // replaces the rows shown rather than appending to them.
                        mList = result.getData();
                        // With zero items the list stays hidden, and the state view shows an icon
                        // and a no-item tip in its place.
                        if (mList.size() == 0) {
                            mListView.setVisibility(View.GONE);
                            mLoadStateView.setVisibility(View.VISIBLE);
                            mLoadStateView
                                    .showCustomNullView(R.mipmap.load_failure_gantanhao);
                            mLoadStateView.showCustomNullTextView(getResources()
                                    .getString(R.string.tip_no_item));
                        } else {
                            mLoadStateView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter = new HuXingAdapter(
                                    ListHuXingActivity.this, mList);
                            mListView.setAdapter(mAdapter);
                        }
                        // Called in both branches so the refresh and load-more indicators stop
                        // whatever the result.
                        onLoad();
                    }

                    @Override
                    public void error(Exception e) {
                        mListView.setVisibility(View.GONE);
                        mLoadStateView.setVisibility(View.VISIBLE);
                        // The exception message is formatted into the fail text, and the whole
                        // state view becomes a retry button.
                        mLoadStateView.showCustomNullTextView(String.format(
                                getResources().getString(
                                        R.string.sss_load_fail_reason),
                                e.getMessage()));
                        mLoadStateView.setFullScreenListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // showSearchView clears this listener and shows the loading view
                                // before the new request, so a second tap during loading starts no
                                // further request.
                                showSearchView();
                                loadData();
                            }
                        });
                        onLoad();
                    }
                });
    }

    /**
     * Expects mManager and mAdapter to be set by an earlier non-empty loadData. On success the
     * adapter is given the manager's combined list, not just the page in result, and is then
     * redrawn.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<HuXingItem>>() {
            @Override
            public void success(ListBean<HuXingItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page keeps the rows already shown and only shows a toast.
                DialogFactory.showToast(ListHuXingActivity.this, e.getMessage());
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
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Ends both pull animations and sets pull-up loading from isLastPage, so once the final page
     * arrives the footer stops offering more. The refresh time label is set to a fixed text, not a
     * timestamp.
     */
    private void onLoad() {
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * The lifecycle overrides below only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
