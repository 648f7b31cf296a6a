/*
 * Lists meter readings for one contract and lets the user submit a threshold value for that
 * contract. The contract id read in onCreate is shared by the paged DianbiaoManager query and by
 * ServiceService.setDianbiaoFazhi. One adapter is created empty and refilled from the manager's
 * accumulated list after the first page, each refresh and each further page, while onLoad uses the
 * manager's last-page flag to switch pull-up paging on or off. The threshold submit is independent
 * of the list and does not reload it.
 */
package cn.tellefen.app.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.DianbiaoAdapter;
import cn.tellefen.app.entity.EntityString;
import cn.tellefen.app.entity.service.InfoDianbiao;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.DianbiaoManager;
import cn.tellefen.app.service.ServiceService;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 电表抄录：合同（intent 的 hetong_id）电表的抄表记录，分页；可设置电表阀值（度）。
 */
public class DianBiaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the value stored under PARAMS_HETONG_ID before any request uses it.
     */
    private String hetong_id = "";

    private DianbiaoManager mManager;
    private DianbiaoAdapter mAdapter;
    private List<InfoDianbiao.DataBean> mList;
    /**
     * Used only for the threshold request; list paging goes through mManager.
     */
    private ServiceService mService;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    private EditText edt_fazhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianbiao);

        // Must be read before initView, since initView starts the first load with this id.
        hetong_id = fromIntent.getStringExtra(Constant.PARAMS_HETONG_ID);
        mService = new ServiceService(this);

        initView();
    }

    private void initView() {
        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        mListView = (XListView) findViewById(R.id.listview);
        edt_fazhi = (EditText) findViewById(R.id.edt_fazhi);
        // Starts with no data; loadData's callback fills it with setData, so the list can be
        // attached before any reply arrives.
        mAdapter = new DianbiaoAdapter(this, null);
        mListView.setAdapter(mAdapter);

        // Listeners are set before the first load so pull actions work as soon as the list
        // appears.
        setListener();

        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_commit).setOnClickListener(this);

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
     * 抄表记录第一页
     */
    private void loadData() {
        // Created on the first load and reused, so its paging state is shared by loadData,
        // loadMore and onLoad.
        if (mManager == null) {
            mManager = new DianbiaoManager(this);
        }
        mManager.getList(hetong_id, new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao result) {
                // The first page is read from the manager's accumulated list, and the adapter is
                // updated in both branches, so an empty result also clears rows shown before.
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
                // Tapping anywhere on the state view retries: it shows loading and calls loadData
                // again.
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
        // On success the whole accumulated list is handed to the adapter, not only the new page.
        mManager.searchMore(new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao result) {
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

    /**
     * 设置电表阀值：输入框只能输入数字，空时提示
     */
    private void doSetFazhi() {
        // Trimmed before the empty check, so surrounding spaces are never sent as part of the
        // value.
        String number = edt_fazhi.getText().toString().trim();
        if (ZUtil.isNullOrEmpty(number)) {
            showToast(getResources().getString(R.string.tip_input_fazhi));
            return;
        }
        // The keyboard is hidden and a progress dialog shown before the request; both callbacks
        // close the dialog first.
        hideInput();
        showProgressDialog(this, getResources().getString(R.string.tip_fazhi_setting));
        // The trimmed text is sent with the contract id; the reading list is not reloaded after
        // either reply.
        mService.setDianbiaoFazhi(hetong_id, number, new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {
                closeProgressDialog();
                // The success template takes the action name; the error template below also takes
                // the exception message as a second argument.
                showToast(String.format(getResources().getString(R.string.sss_tip_success),
                        getResources().getString(R.string.dianbiao_set_fazhi)));
            }

            @Override
            public void error(Exception e) {
                closeProgressDialog();
                showToast(String.format(getResources().getString(R.string.sss_tip_wrong),
                        getResources().getString(R.string.dianbiao_set_fazhi), e.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_commit:
                doSetFazhi();
                break;
            default:
                break;
        }
    }

    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setVisibility(View.VISIBLE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Pull-up paging stays on only while the manager reports more pages.
        mListView.setPullLoadEnable(!mManager.isLastPage());
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Fixed text meaning "just now", not a real timestamp.
        mListView.setRefreshTime("刚刚");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
