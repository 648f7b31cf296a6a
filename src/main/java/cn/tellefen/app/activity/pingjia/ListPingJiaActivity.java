/*
 * Shows the user's evaluations split by a two-tab selector, fetching pages through PingJiaManager
 * into an XListView. The selected tab's pid is parsed into isComment, the only query value passed
 * to getList. A tab switch, pull-to-refresh, the retry tap and each return through onRestart all
 * go back through loadData for a fresh first page. Pull-up calls loadMore, which reads the
 * manager's accumulated list, so paging state lives in the shared manager, and onLoad reads its
 * isLastPage flag after each reply to toggle pull-up paging. Tapping a row picks a screen class
 * from the item's scene and hands it the whole item.
 */
package cn.tellefen.app.activity.pingjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.PingJiaAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.SelectorMenuEntity;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.PingJiaManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价：待评价/已评价两个选项卡，分页加载。点一行按业务场景打开对应的评价界面
 * （待评价的可评价，已评价的只读）。不读取 Intent 参数。
 */
public class ListPingJiaActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private LoadStateView mLoadStateView;
    private PingJiaAdapter mAdapter;
    private PingJiaManager mManager;
    private List<PingJiaItem> mList;
    private CommonTabLayout ctlToolBarTab;
    /**
     * Tab entries in display order; each pid is the isComment value sent to the server, so tab
     * position 0 maps to 0 and position 1 to 1.
     */
    private List<SelectorMenuEntity> menuList;
    /** 当前选项卡对应的 is_comment：0 待评价，1 已评价 */
    private int isComment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pingjia);
        // Created before initView because initView fires the first loadData, which needs the
        // manager.
        mManager = new PingJiaManager(this);
        initView();
    }

    private void initView() {
        ZUtil.setTextOfTextView(findViewById(R.id.txt_title),
                getResources().getString(R.string.title_list_pingjia));
        mListView = (XListView) findViewById(R.id.listview);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        ctlToolBarTab = (CommonTabLayout) findViewById(R.id.ctl_tab);
        // Tabs are filled before the first load; that load uses the field's default 0, which is
        // the pid of the first tab.
        fillMenu();
        // Shows the loading state and hides the list until loadData's callback picks the list, the
        // empty view or the error view.
        showSearchView();
        loadData();
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }

    private void fillMenu() {
        menuList = new ArrayList<>();
        menuList.add(new SelectorMenuEntity("0", getResources().getString(R.string.little_tip_pingjia_no)));
        menuList.add(new SelectorMenuEntity("1", getResources().getString(R.string.little_tip_pingjia_yes)));
        // The SelectorMenuEntity list is copied into a list typed for setTabData, so
        // SelectorMenuEntity has to implement CustomTabEntity for this to compile.
        ArrayList<CustomTabEntity> tabData = new ArrayList<CustomTabEntity>(menuList);
        ctlToolBarTab.setTabData(tabData);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(25);
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Example: tapping the second tab gives pid "1", so isComment becomes 1 and the
                // evaluated list is requested after the view is reset to loading.
                isComment = Integer.parseInt(menuList.get(position).getPid());
                showSearchView();
                loadData();
            }

            // Reselecting the current tab does nothing, so no reload happens.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh takes the same path as a tab switch, asking again for the current tab.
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
                // 经 parent 的适配器取数据，已算上 XListView 的头部
                PingJiaItem item = (PingJiaItem) parent.getAdapter().getItem(position);
                // Example: scene 8 opens PingJiaZhuanHuanActivity, while scene 2 falls through to
                // PingJiaBaseActivity.
                Intent intent = new Intent(ListPingJiaActivity.this, getPingJiaClass(item.getScene()));
                // 各评价界面都以同一个键读取整条评价数据
                intent.putExtra(PingJiaBaseActivity.PARAMS_PINGJIE_ITEM, item);
                startActivity(intent);
            }
        });
    }

    /**
     * 业务场景对应的评价界面：4 报修，5 保洁，6 投诉，7 转租/8 换租，10 退租；
     * 其余（1 看房，2 预定，3 签约入住，9 月度居住体验）用通用评价界面
     */
    private Class<?> getPingJiaClass(int scene) {
        // Scenes 7 and 8 share one screen by case fall-through; any unlisted value, including
        // unknown ones, lands in default.
        switch (scene) {
            case 4:
                return PingJiaBaoXiuActivity.class;
            case 5:
                return PingJiaBaoJieActivity.class;
            case 6:
                return PingJiaTouSuActivity.class;
            case 7:
            case 8:
                return PingJiaZhuanHuanActivity.class;
            case 10:
                return PingJiaTuiZuActivity.class;
            default:
                return PingJiaBaseActivity.class;
        }
    }

    /**
     * 按当前选项卡查询第一页
     */
    private void loadData() {
        // Recreated only if missing; otherwise the same instance keeps the paging state that
        // loadMore and onLoad read.
        if (mManager == null) {
            mManager = new PingJiaManager(this);
        }
        mManager.getList(isComment, new HttpCallback<ListBean<PingJiaItem>>() {
            @Override
            public void success(ListBean<PingJiaItem> result) {
                // The first page comes from the reply itself, while loadMore reads the manager's
                // accumulated list; a null or empty page shows the empty-state view instead of the
                // list.
                mList = result.getData();
                if (mList == null || mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A new adapter is built for each first page, so rows from a previous tab or
                    // refresh are dropped rather than merged.
                    mAdapter = new PingJiaAdapter(ListPingJiaActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                // Stops the refresh and load-more spinners whether the page was empty or not.
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // e.getMessage() can be null, which String.format prints as the text "null".
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                // The whole state view becomes a retry button that shows loading and reruns
                // loadData; showSearchView clears this listener again.
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView();
                        loadData();
                    }
                });
                // Also called on error so the pull header and footer do not keep spinning.
                onLoad();
            }
        });
    }

    private void loadMore() {
        // Asks for the next page of the manager's current query; on success the adapter gets
        // getAllList, all pages gathered so far, not just the new one.
        mManager.searchMore(new HttpCallback<ListBean<PingJiaItem>>() {
            @Override
            public void success(ListBean<PingJiaItem> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed extra page only shows a toast; rows already shown stay in place.
                DialogFactory.showToast(ListPingJiaActivity.this, e.getMessage());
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
        // Drops any retry listener left by an earlier error before showing the spinner, so a tap
        // during loading cannot start a second load through it.
        mListView.setVisibility(View.GONE);
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-up paging stays on only while the manager reports more pages; this reads the state
        // the last getList or searchMore reply left behind.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The refresh time label is fixed text meaning "just now", not a real timestamp.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 评价界面提交后直接关闭，回到这里时重新加载当前选项卡
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
