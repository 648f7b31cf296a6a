/*
 * Shows the user's collect list in an XListView with pull-to-refresh and load-more, paging through
 * CollectManager, and lets the user select items in an edit mode and delete them through
 * PrivateService. loadData replaces the whole list and builds a new adapter; loadMore asks the
 * manager for the next page and shows every item the manager holds. Both paths end in onLoad,
 * which stops the list's refresh and load-more states and turns load-more off on the last page.
 * Edit mode is tracked by the text of txt_edit. idList holds the selected ids; it is cleared on
 * each non-empty reload and after a successful delete.
 */
package cn.tellefen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.activity.mendian.FangXingDetailActivity;
import cn.tellefen.app.adapter.CollectAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CollectItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.CollectManager;
import cn.tellefen.app.service.PrivateService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ListCollectActivity extends BaseActivity implements View.OnClickListener {
    private XListView mListView;
    private CollectAdapter mAdapter;
    private CollectManager mManager;
    private List<CollectItem> mList;
    private LoadStateView mLoadStateView;
    private PrivateService mService;
    private TextView txt_edit, txt_delete;
    /**
     * Selected item ids as strings, toggled by the adapter callback and joined with commas in
     * doDelete.
     */
    private List<String> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_collect);
        mService = new PrivateService(this);
        mManager = new CollectManager(this);
        idList = new ArrayList<>();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        txt_edit = ((TextView) findViewById(R.id.txt_edit));
        txt_edit.setVisibility(View.VISIBLE);
        txt_delete = ((TextView) findViewById(R.id.txt_delete));
        final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.me_shoucang));
        // Because the header is added to the list, click positions count the header, so
        // onItemClick reads items through parent.getAdapter() rather than indexing mList.
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        // The list is hidden and the loading view shown before the first request.
        showSearchView();
        loadData();
        // Load-more starts enabled; onLoad corrects it from the manager's last-page flag after the
        // first response.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        setListener();
    }


    /**
     * 设置listView监听事件
     */
    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        txt_delete.setOnClickListener(this);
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
                CollectItem item = (CollectItem) parent.getAdapter().getItem(position);
                Intent intent1 = new Intent(ListCollectActivity.this, FangXingDetailActivity.class);
                intent1.putExtra("room_detail_id", String.valueOf(item.getRoom_type_id()));
                startActivity(intent1);
            }
        });
    }

    /**
     * 查询数据
     */
    private void loadData() {
        if (mManager == null) {
            mManager = new CollectManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<CollectItem>>() {
            @Override
            public void success(ListBean<CollectItem> result) {
                mList = result.getData();
                // An empty result hides the list and shows the no-item message. txt_edit then gets
                // no click listener, so edit mode, which needs mAdapter, cannot be entered.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    findViewById(R.id.txt_edit).setOnClickListener(ListCollectActivity.this);
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Each non-empty load builds a fresh adapter and resets edit mode, the
                    // selection and the delete button, so a reload always returns to the non-edit
                    // state.
                    mAdapter = new CollectAdapter(ListCollectActivity.this, mList);
                    mAdapter.setOnOkListener(new CollectAdapter.onIdListener() {
                        @Override
                        public void onEditClick(View v, int position) {
                            // Tapping toggles the id: tapping an item with id 7 twice adds "7" and
                            // then removes it, leaving idList unchanged.
                            if (idList.contains(String.valueOf(mList.get(position).getId()))) {
                                idList.remove(String.valueOf(mList.get(position).getId()));
                            } else {
                                idList.add(String.valueOf(mList.get(position).getId()));
                            }
                        }
                    });
                    mAdapter.setEdit(false);
                    idList.clear();
                    ZUtil.setTextOfTextView(txt_edit, getResources().getString(R.string.edit));
                    txt_delete.setVisibility(View.GONE);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                mLoadStateView.showCustomNullTextView(String.format(getResources().getString(R.string.sss_load_fail_reason), e.getMessage()));
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry shows the loading view again, which also clears this listener,
                        // before reloading.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<CollectItem>>() {
            @Override
            public void success(ListBean<CollectItem> result) {
                // The adapter gets the manager's accumulated list rather than just the new page,
                // so earlier pages stay visible.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page only shows a toast; the items already shown are kept.
                DialogFactory.showToast(ListCollectActivity.this, e.getMessage());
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
            case R.id.txt_edit:
                doEditMode();
                break;
            // Delete is visible only in edit mode, so doEditMode here switches back to the
            // non-edit state before the request is sent.
            case R.id.txt_delete:
                doEditMode();
                doDelete();
                break;
        }
    }

    /**
     * 编辑模式
     */
    private void doEditMode() {
        // The mode is read from the button text: "edit" means the list is not in edit mode, and
        // anything else means it is.
        if (ZUtil.getTextOfTextView(txt_edit).equals(getResources().getString(R.string.edit))) {
            ZUtil.setTextOfTextView(txt_edit, getResources().getString(R.string.cancel));
            mAdapter.setEdit(true);
            mAdapter.notifyDataSetChanged();
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            ZUtil.setTextOfTextView(txt_edit, getResources().getString(R.string.edit));
            mAdapter.setEdit(false);
            mAdapter.notifyDataSetChanged();
            txt_delete.setVisibility(View.GONE);
        }
    }

    private void doDelete() {
        // Joins the ids with commas, for example ["3","8","12"] becomes "3,8,12"; an empty
        // selection yields "" and the request is still sent.
        String ids = "";
        for (int i = 0; i < idList.size(); i++) {
            if (i == 0) {
                ids += idList.get(i);
            } else {
                ids += "," + idList.get(i);
            }
        }
        mService.deleteCollect(ids, "", new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                // On success the selection is cleared and the list reloaded, which also rebuilds
                // the adapter.
                idList.clear();
                showToast(getResources().getString(R.string.tip_collect_cancel_success));
                loadData();
            }

            @Override
            public void error(Exception e) {
                // On failure idList keeps its ids, although edit mode has already been left.
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 显示加载中
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        // Removing the full-screen listener stops a tap on the loading view from starting another
        // load.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * 刷新停止
     */
    private void onLoad() {
        // Once the manager reports the last page, load-more is disabled so no further page
        // requests are made.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both states are stopped whichever gesture started the request, so one method serves
        // refresh, load-more and errors.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics resume call is paired with the onPause call below for session
        // tracking.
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
