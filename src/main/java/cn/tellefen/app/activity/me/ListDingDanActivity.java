/*
 * Shows the user's orders in one pull-to-refresh list that switches between two order kinds
 * through a tab bar. The int field status is shared by every method: 0 selects the
 * DuanzuManager/DuanzuAdapter pair and 1 selects the SaoMaGouManager/SaoMaGouAdapter pair, and
 * loading, paging, row clicks and footer state all branch on it. initView finds the views, wires
 * the listeners, shows the loading view and calls loadData. Selecting a tab, pulling down or
 * tapping the error view calls loadData again, while pulling up calls loadMore for the current
 * tab's manager. Each network callback ends in onLoad, which stops the list's indicators and
 * enables paging only while the current tab has more pages.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.DuanzuAdapter;
import cn.tellefen.app.adapter.SaoMaGouAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.SelectorMenuEntity;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.entity.dingdan.SaoMaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.DuanzuManager;
import cn.tellefen.app.manager.SaoMaGouManager;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ListDingDanActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each manager is created by loadData on the first load of its tab and then reused, so
     * loadMore and onLoad for a tab expect loadData to have run for that tab first.
     */
    private DuanzuManager dManager;
    private DuanzuAdapter dAdapter;
    private List<DuanZuItem> dList;

    private SaoMaGouManager sManager;
    private SaoMaGouAdapter sAdapter;
    private List<SaoMaItem> sList;

    private XListView mListView;
    private LoadStateView mLoadStateView;

    private CommonTabLayout ctlToolBarTab;
    private LinearLayout layout;
    /**
     * Index of the selected tab: 0 for the first entry built by getSelectorListData and 1 for the
     * second. It starts at 0, so the first load uses the first tab's manager.
     */
    private int status=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dingdan);
        initView();
    }

    /**
     * The views must be found before setListener and loadData run, because both use mListView,
     * mLoadStateView and layout.
     */
    private void initView() {
        mListView=(XListView)findViewById(R.id.listview);
        mLoadStateView=(LoadStateView)findViewById(R.id.load_state_view);
        layout=(LinearLayout)findViewById(R.id.layout);

        setListener();
        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // Builds the tab bar from the two menu entries. The tab position, not the entry id, later
        // becomes status.
        fillMenu(getSelectorListData());

        mListView.setXListViewListener(new XListView.IXListViewListener(){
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
                // The row type follows the selected tab. DuanZuItem rows pass the whole item under
                // "detail", which requires the item to be Serializable or Parcelable. SaoMaItem
                // rows pass only getId() under "goods_order_id".
                if(status==0){
                    DuanZuItem item=(DuanZuItem)parent.getAdapter().getItem(position);
                    Intent intent = new Intent(ListDingDanActivity.this, DetailDingdanActivity.class);
                    intent.putExtra("detail", item);
                    startActivity(intent);
                }else if(status==1){
                    SaoMaItem item=(SaoMaItem)parent.getAdapter().getItem(position);
                    Intent intent = new Intent(ListDingDanActivity.this, DetailGoodsActivity.class);
                    intent.putExtra("goods_order_id",item.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the first page for the current tab and replaces what the list shows, so a pull-down
     * refresh starts over from the first page.
     */
    private void loadData() {
        if(status==0){
            if(dManager==null){
                dManager=new DuanzuManager(ListDingDanActivity.this);
            }
            dManager.getList(new HttpCallback<ListBean<DuanZuItem>>() {
                @Override
                public void success(ListBean<DuanZuItem> result) {
                    // Drops a reply that arrives after the user switched tabs, so it cannot
                    // overwrite the other tab's list. For example, if tab 1 is tapped while tab
                    // 0's request is still running, status is 1 when tab 0's success arrives and
                    // the method returns here.
                    if(status!=0) return;
                    dList=result.getData();
                    // An empty first page hides the list and shows the empty-state icon and text
                    // instead of setting an empty adapter.
                    if(dList.size()==0){
                        mListView.setVisibility(View.GONE);
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                        mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                    }else {
                        mLoadStateView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // A new adapter is built on each full load, so earlier pages of this tab,
                        // or rows from the other tab, are discarded.
                        dAdapter=new DuanzuAdapter(ListDingDanActivity.this,dList);
                        mListView.setAdapter(dAdapter);
                    }
                    onLoad(status);
                }
                @Override
                public void error(Exception e) {
                    if(status!=0) return;
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    // The failure string is a format pattern that receives the exception message
                    // as its argument.
                    mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                    // Tapping the error view shows the loading state again and retries the first
                    // page of the same tab.
                    mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSearchView();
                            loadData();
                        }
                    });

                    onLoad(status);
                }
            });
        }
        // Because status holds only one value at a time, at most one of the two branches runs per
        // call.
        if(status==1){
            if(sManager==null){
                sManager=new SaoMaGouManager(ListDingDanActivity.this);
            }
            sManager.getList(new HttpCallback<ListBean<SaoMaItem>>() {
                @Override
                public void success(ListBean<SaoMaItem> result) {
                    if(status!=1) return;
                    sList=result.getData();
                    if(sList.size()==0){
                        mListView.setVisibility(View.GONE);
                        mLoadStateView.setVisibility(View.VISIBLE);
                        mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                        mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                    }else {
                        mLoadStateView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        sAdapter=new SaoMaGouAdapter(ListDingDanActivity.this,sList);
                        mListView.setAdapter(sAdapter);
                    }
                    onLoad(status);
                }
                @Override
                public void error(Exception e) {
                    if(status!=1) return;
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

                    onLoad(status);
                }
            });
        }
    }

    /**
     * Fetches the next page for the current tab. The success callbacks do not read result. They
     * take getAllList() from the manager and pass it to the adapter that loadData created.
     */
    private void loadMore() {
        if (status==0){
            dManager.searchMore(new HttpCallback<ListBean<DuanZuItem>>() {
                @Override
                public void success(ListBean<DuanZuItem> result) {
                    dList=dManager.getAllList();
                    dAdapter.setData(dList);
                    dAdapter.notifyDataSetChanged();
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    // A paging failure only shows a toast, so the rows already shown stay on
                    // screen.
                    DialogFactory.showToast(ListDingDanActivity.this, e.getMessage());
                    onLoad(status);
                }
            });
        }
        if (status==1){
            sManager.searchMore(new HttpCallback<ListBean<SaoMaItem>>() {
                @Override
                public void success(ListBean<SaoMaItem> result) {
                    sList=sManager.getAllList();
                    sAdapter.setData(sList);
                    sAdapter.notifyDataSetChanged();
                    onLoad(status);
                }

                @Override
                public void error(Exception e) {
                    DialogFactory.showToast(ListDingDanActivity.this, e.getMessage());
                    onLoad(status);
                }
            });
        }

    }

    /**
     * The tab view is inflated once and added to layout only while layout has no children. Calling
     * this method again therefore reuses the same view and only replaces its tab data.
     */
    private void fillMenu(final List<SelectorMenuEntity> titleList) {
        if(ctlToolBarTab==null)
            ctlToolBarTab = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.view_common_tab_layout, layout, false);
        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        for(int i=0;i<titleList.size();i++){
            // j is a final copy of the loop index, so each anonymous entity returns its own
            // entry's title.
            final int j=i;
            tabData.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleList.get(j).getText();
                }
                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }
                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        ctlToolBarTab.setTabData(tabData);
        ctlToolBarTab.setTextsize(14);
        ctlToolBarTab.setTabPadding(0);
        ctlToolBarTab.setIndicatorWidth(25);
        if(layout.getChildCount()==0)
            layout.addView(ctlToolBarTab);
        ctlToolBarTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The selected position is stored directly in status. The order of entries from
                // getSelectorListData must therefore match the 0/1 branches in loadData, loadMore,
                // onLoad and the row click handler.
                status=position;
                showSearchView();
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    /**
     * 设置选项卡menu的数据
     */
    private List<SelectorMenuEntity> getSelectorListData() {
        // The first entry corresponds to status 0 and the second to status 1. fillMenu reads only
        // getText() from each entry.
        List<SelectorMenuEntity> list = new ArrayList<>();
        list.add(new SelectorMenuEntity("1",getResources().getString(R.string.little_tip_duanzu)));
        list.add(new SelectorMenuEntity("2",getResources().getString(R.string.little_tip_saomagou)));
        return list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_reback:
                goback();
                break;
        }
    }

    /**
     * Hides the list and shows the loading view. Clearing the full-screen listener means a tap
     * during loading does not re-run the retry attached by an earlier error.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * The parameter shadows the field, and callers pass the current status. Paging is enabled only
     * when that tab's manager reports more pages. Then both indicators are stopped and the refresh
     * time label is set to a fixed text.
     */
    private void onLoad(int status) {
        if(status==0){
            if (dManager.isLastPage()) {
                mListView.setPullLoadEnable(false);
            }else{
                mListView.setPullLoadEnable(true);
            }
        }
        if (status==1){
            if (sManager.isLastPage()) {
                mListView.setPullLoadEnable(false);
            }else{
                mListView.setPullLoadEnable(true);
            }
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs paired calls: this onResume call matches the onPause call below.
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
