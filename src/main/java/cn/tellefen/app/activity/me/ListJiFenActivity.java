/*
 * Shows the user's points records in a paged pull-to-refresh list. Above the list is a header that
 * shows the current points balance and has a text button that launches a WeChat mini program.
 * initView lays the top bar under a transparent status bar, wires the list listeners, shows the
 * loading view and calls loadData. loadData fetches the first page through JiFenManager and builds
 * a new adapter, and loadMore adds further pages from the same manager. Both end in onLoad, which
 * switches paging on or off and stops the list indicators.
 */
package cn.tellefen.app.activity.me;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.adapter.JiFenAdapter;
import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.main.JiFenItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.JiFenManager;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ListJiFenActivity extends BaseActivity implements View.OnClickListener{
    private JiFenManager mManager;
    private JiFenAdapter mAdapter;
    private List<JiFenItem> mList;
    private RelativeLayout layout_top;

    private XListView mListView;
    private LoadStateView mLoadStateView;
    /**
     * Stays true until the first non-empty load adds the header. After that, loads only refresh
     * the balance text, so the header view is never added twice.
     */
    private boolean isFirst=true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_jifen);
        initView();
    }

    private void initView() {
        applyLightStatusBar(false);
        // From API 21 on, the window layout extends under a transparent status bar. Padding
        // layout_top by the system status_bar_height keeps its content below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(0);
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
        }

        mLoadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        mListView = (XListView) findViewById(R.id.listview);
        setListener();

        showSearchView();
        loadData();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        // Paging starts enabled, and onLoad turns it off once the manager reports the last page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);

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
    }

    /**
     * Resets mList before the request, and the success callback replaces it with the first page.
     * Each successful non-empty load builds a fresh adapter, so a refresh starts over from the
     * first page.
     */
    private void loadData() {
        mList=new ArrayList<>();
        if(mManager==null){
            mManager=new JiFenManager(ListJiFenActivity.this);
        }
        mManager.getList(new HttpCallback<ListBean2<JiFenItem>>() {
            @Override
            public void success(ListBean2<JiFenItem> result) {
                mList=result.getData();
                // An empty result shows the empty state and skips addHeaderTop, so the header
                // appears only once there are rows.
                if(mList.size()==0){
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                }else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter=new JiFenAdapter(ListJiFenActivity.this,mList);
                    mListView.setAdapter(mAdapter);
                    addHeaderTop(result);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
                // The failure string is a format pattern that receives the exception message.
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

    /**
     * Fetches the next page. The callback ignores result and shows the manager's getAllList()
     * through the adapter from loadData.
     */
    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean2<JiFenItem>>() {
            @Override
            public void success(ListBean2<JiFenItem> result) {
                mList=mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A paging failure only shows a toast, so the rows already shown stay on screen.
                ListJiFenActivity.this.showToast(e.getMessage());
                onLoad();
            }
        });
    }

    /**
     * 显示积分头部
     */
    private void addHeaderTop(ListBean2<JiFenItem> result) {
        // The balance shown comes from Constant.getUserInfo(), not from result. On the first call
        // the header is inflated, filled and added to the list; later calls only update its text.
        if(isFirst){
            isFirst=false;
            layout_top=(RelativeLayout)getLayoutInflater().inflate(R.layout.layout_jifen_top, null);
            TextView txt_info1=(TextView)layout_top.findViewById(R.id.txt_info1);
            TextView txt_jifenduihuan=(TextView)layout_top.findViewById(R.id.txt_jifenduihuan);

            ZUtil.setTextOfTextView(txt_info1, Constant.getUserInfo().getInfo().getIntegral());

            txt_jifenduihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a WeChat API handle and sends a launch request for the mini
                    // program page given in req.path.
                    IWXAPI api = WXAPIFactory.createWXAPI(ListJiFenActivity.this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "/packages/pointstore/point-center/index?kdt_id=45311760"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 可选0-正式版 1-测试版 2-体验版
                    api.sendReq(req);
                }
            });

            mListView.addHeaderView(layout_top);
        }else {
            // Finds the balance view again inside the kept header instead of holding a field for
            // it.
            ZUtil.setTextOfTextView(layout_top.findViewById(R.id.txt_info1),
                    Constant.getUserInfo().getInfo().getIntegral());
        }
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
     * Hides the list and shows the loading view. Clearing the full-screen listener stops a tap
     * during loading from re-running an earlier error's retry.
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    /**
     * Enables pull-up paging only while the manager reports more pages, then stops both the
     * refresh and load-more indicators and sets the refresh time label to a fixed text.
     */
    private void onLoad() {
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        }else{
            mListView.setPullLoadEnable(true);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

}
