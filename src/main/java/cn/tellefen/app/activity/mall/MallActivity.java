/*
 * Mall screen: a horizontal row of category tabs above a pull-to-refresh grid of products. Startup
 * first loads the categories through OthersService, and only on success are the tabs built and the
 * first product page requested for menu_id, which starts at "0", the id of the all tab. Tapping a
 * tab stores its category id and reloads. Pull-down reloads the first page, while pull-up asks
 * MallManager for the next page and rebinds the grid to its accumulated list. The grid mode is
 * reset to BOTH on every first-page load and narrowed to pull-down only once the manager reports
 * the last page. Tapping a product opens DetailMallGoodsActivity.
 */
package cn.tellefen.app.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.MallGoodsAdapter;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.entity.mall.GoodsNewMenu;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.MallManager;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshGridView pull_to_refresh_gridview;

    /**
     * Replaced on every response, never appended to here: the first page in loadData, the
     * manager's full list after loadMore.
     */
    private List<GoodsNew> npList = new ArrayList<GoodsNew>();

    /**
     * Created anew on each non-empty first page; loadMore only swaps its data and notifies it.
     */
    private MallGoodsAdapter npAdapter;

    private MallManager mManager;

    private LoadStateView mLoadStateView;

    private LinearLayout layout;

    /**
     * Category id sent with every first-page request; "0" matches the id of the all tab built in
     * fillMenu, and each tab click overwrites it.
     */
    private String menu_id="0";

    private OthersService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        mService = new OthersService(this);
        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) this.findViewById(R.id.load_state_view);
        pull_to_refresh_gridview = (PullToRefreshGridView) this.findViewById(R.id.pull_to_refresh_gridview);
        layout = (LinearLayout) this.findViewById(R.id.layout_menu);
        // One MallManager for the activity's lifetime holds the paging state used by loadMore and
        // isLastPage.
        mManager = new MallManager(this);
        setListener();
    }

    private void setListener() {
        this.findViewById(R.id.ibtn_reback).setOnClickListener(this);

        pull_to_refresh_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });

        pull_to_refresh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product comes from the grid's adapter at the clicked position and travels as
                // a Serializable extra under PARAMS_GOODS.
                GoodsNew detail = (GoodsNew) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MallActivity.this, DetailMallGoodsActivity.class);
                intent.putExtra(DetailMallGoodsActivity.PARAMS_GOODS, detail);
                startActivity(intent);
            }
        });

        // Products are requested only from loadMenuData's success path, after the categories
        // arrive.
        loadMenuData();

    }

    private void loadMenuData() {
        mService.getMallGoodsMenuList(new HttpCallback<List<GoodsNewMenu>>() {
            @Override
            public void success(List<GoodsNewMenu> result) {
                // Tabs are built before the first product request, so the all tab is already
                // selected when the results show.
                fillMenu(result);
                showSearchView();
                loadData();
            }

            @Override
            public void error(Exception e) {
                // If the categories fail, no tabs are built; the error text appears, and tapping
                // the state view loads products for the current menu_id without asking for the
                // categories again.
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),
                        e.getMessage()));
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

    private void loadData() {
        // The mode goes back to BOTH on each first-page load, undoing the pull-down-only mode that
        // onLoad sets on the last page, so pull-up works again after a refresh or a category
        // change.
        pull_to_refresh_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        mManager.getList(menu_id, new HttpCallback<ListBean<GoodsNew>>() {
            @Override
            public void success(ListBean<GoodsNew> result) {
                npList = result.getData();
                pull_to_refresh_gridview.onRefreshComplete();
                // An empty result hides the grid behind the no-item view; otherwise a new adapter
                // replaces the old one and earlier pages are no longer shown.
                if (npList.size() == 0) {
                    pull_to_refresh_gridview.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    pull_to_refresh_gridview.setVisibility(View.VISIBLE);
                    mLoadStateView.setVisibility(View.GONE);
                    npAdapter = new MallGoodsAdapter(MallActivity.this, npList);
                    pull_to_refresh_gridview.setAdapter(npAdapter);
                }
                onLoad();

            }

            @Override
            public void error(Exception e) {
                showLoadError(e);
            }
        });
    }

    private void loadMore() {
        // searchMore takes no category, so which list it continues is decided inside MallManager;
        // on success the grid shows getAllList(), the manager's accumulated items, rather than
        // result alone.
        mManager.searchMore(new HttpCallback<ListBean<GoodsNew>>() {

            @Override
            public void success(ListBean<GoodsNew> result) {
                pull_to_refresh_gridview.onRefreshComplete();
                npList = mManager.getAllList();
                npAdapter.setData(npList);
                npAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                showLoadError(e);
            }
        });
    }

    private void fillMenu(List<GoodsNewMenu> list) {
        layout.removeAllViews();
        // index -1 is the extra "all" entry in front of the categories
        for (int i = -1; i < list.size(); i++) {
            // j keeps the loop index for the click listener; the tab's child index is j + 1
            // because the all entry at -1 is child 0, e.g. category i = 2 is child 3.
            final int j = i;
            LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.item_menu, null);
            TextView title = (TextView) layout_item.findViewById(R.id.txt_item);

            // The all entry is built locally with id "0", which matches the initial menu_id.
            final GoodsNewMenu mItem = i == -1 ? new GoodsNewMenu("0", "全部") : list.get(i);
            // Each tab is 35dp tall and as wide as its text, with 2dp side margins and 5dp side
            // padding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ZUtil.dp2px(35));
            lp.setMargins(ZUtil.dp2px(2), 0, ZUtil.dp2px(2), 0);
            title.setBackgroundResource(R.drawable.bg_menu_bottom_line);
            title.setLayoutParams(lp);
            title.setTextSize(14);
            title.setPadding(ZUtil.dp2px(5), 0, ZUtil.dp2px(5), 0);
            title.setText(mItem.getCategory_name());
            // Only the all tab starts selected, matching the initial menu_id.
            if (i == -1) {
                layout_item.setSelected(true);
            }
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tab is deselected and then the clicked one selected by its child
                    // index, so exactly one tab stays marked.
                    for (int k = 0; k < layout.getChildCount(); k++) {
                        layout.getChildAt(k).setSelected(false);
                    }
                    menu_id = mItem.getCategory_id();
                    layout.getChildAt(j + 1).setSelected(true);

                    // The loader hides the grid until the new category's first page arrives.
                    showSearchView();
                    loadData();
                }
            });
            layout.addView(layout_item);
        }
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
        pull_to_refresh_gridview.setVisibility(View.GONE);
        // Clears the retry listener so taps during loading do not start another request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // This only narrows the mode; widening back to BOTH happens in loadData, so a load-more
        // never turns pull-up back on by itself.
        if (mManager.isLastPage()) {
            pull_to_refresh_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void showLoadError(Exception e) {
        // Ends the refresh animation and shows the error view with the message, leaving the grid's
        // visibility as it was; tapping the state view restarts from the first page.
        pull_to_refresh_gridview.onRefreshComplete();
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
        mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason),
                e.getMessage()));
        mLoadStateView.setFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView();
                loadData();
            }
        });

        onLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("FragmentB"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentB");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
