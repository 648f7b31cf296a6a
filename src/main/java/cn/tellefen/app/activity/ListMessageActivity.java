/*
 * Shows the user's messages under a title header in a list with pull-to-refresh and
 * pull-to-load-more, and sends a tapped message to a WeChat mini-program or to the comment list.
 * initView shows the loading view and starts loadData, which creates the MessageManager on first
 * use. Refresh calls loadData again, and load-more calls loadMore, which shows the manager's
 * accumulated list. Every load, good or bad, ends in onLoad, which resets the list's pull states.
 * A failed full load swaps the list for the load-state view with tap-to-retry, while a failed
 * load-more only shows a toast.
 */
package cn.tellefen.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.pingjia.ListPingJiaActivity;
import cn.tellefen.app.adapter.MessageAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.MessageItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.MessageManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 列表
 */
public class ListMessageActivity extends BaseActivity implements View.OnClickListener {

    private XListView mListView;
    private LoadStateView mLoadStateView;

    private List<MessageItem> mList;
    private MessageAdapter mAdapter;
    /**
     * Created by the first loadData, which initView calls before the pull listeners are set, so
     * loadMore and onLoad find it non-null.
     */
    private MessageManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }


    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) findViewById(R.id.listview);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.title_message));
        // The header is added as non-selectable. It shifts item positions by one, which
        // onItemClick handles by asking the adapter for the item.
        mListView.addHeaderView(layout, null, false);

        mLoadStateView = (LoadStateView)findViewById(R.id.load_state_view);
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
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The parent's adapter wraps the list with its header, so getItem maps the
                // position past the title header. Indexing mList directly would be off by one.
                MessageItem messageItem = (MessageItem) parent.getAdapter().getItem(position);
                // Type 2 messages open a WeChat mini-program. The message's URL only has to be
                // non-empty; the request carries its own user name and path.
                if(messageItem.getUrl_type() == 2) {
                    if( !ZUtil.isNullOrEmpty(messageItem.getUrl())) {
                        String appId = "WX_APP_ID_PLACEHOLDER"; // 填应用AppId
                        IWXAPI api = WXAPIFactory.createWXAPI(ListMessageActivity.this, appId);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 小程序原始id
                        req.path = "packages/goods/detail/index?alias=2ovd9krfu8zw0";            // 拉起小程序页面的可带参路径
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                }
                // This check is separate from the URL-type check, so one message can trigger both
                // actions. Comment messages of type 32 open the comment list.
                if(messageItem.getRelate_table().equals("comment") && messageItem.getType_id() == 32) {
                    //新增评论
                    startActivity(new Intent(ListMessageActivity.this, ListPingJiaActivity.class));
                }
            }
        });


    }

    private void loadData() {
        if (mManager == null) {
            mManager = new MessageManager(this);
        }
        mManager.getList(new HttpCallback<ListBean<MessageItem>>() {

            @Override
            public void success(ListBean<MessageItem> result) {
                mList = result.getData();
                // An empty first page shows the empty-state icon and text instead of an empty
                // list.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));
                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on each full load, so a refresh replaces whatever
                    // load-more had appended to the shown list.
                    mAdapter = new MessageAdapter(ListMessageActivity.this, mList);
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
                        // Retry first clears the retry listener and shows the loading view, so
                        // taps during the reload start no extra request.
                        showSearchView();
                        loadData();
                    }
                });
                onLoad();
            }
        });
    }

    private void loadMore() {
        mManager.searchMore(new HttpCallback<ListBean<MessageItem>>() {
            @Override
            public void success(ListBean<MessageItem> data) {
                // The manager keeps every page loaded so far. The adapter gets that whole list,
                // not just the new page in data.
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // On a load-more failure the shown list stays as it was, and only the error
                // message is toasted.
                DialogFactory.showToast(ListMessageActivity.this, e.getMessage());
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

    /**
     * show Loading when doing search
     */
    private void showSearchView() {
        mListView.setVisibility(View.GONE);
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();
    }

    private void onLoad() {
        // Load-more is turned off once the manager reports the last page and back on otherwise, so
        // a later refresh enables it again.
        if (mManager.isLastPage()) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
        // Both stop calls run after any load, because refresh and load-more share this method;
        // each call ends whichever indicator is showing.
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
