/*
 * Shows a pull-to-refresh list of stories fetched through NewsOrStoryManager, and opens a tapped
 * story's URL in WapActivity. onCreate builds the views, then loadData requests list type 2 and
 * builds a new adapter from the result. Pull-up calls loadMore, which asks the same manager for
 * the next page and rebinds the adapter to the manager's accumulated list. Both paths end in
 * onLoad, which uses the manager's last-page flag to turn pull-up loading on or off and stops the
 * list's indicators. LoadStateView covers the screen while loading, when the list is empty, and
 * after a failed first load, where tapping it retries.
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
import cn.tellefen.app.activity.WapActivity;
import cn.tellefen.app.adapter.StoryAdapter;
import cn.tellefen.app.dialog.DialogFactory;
import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.manager.NewsOrStoryManager;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;
import cn.tellefen.app.widget.XListView;

import java.util.List;

public class ListStoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced on each response, never appended to here: the first page on refresh, and the
     * manager's whole accumulated list after a load-more.
     */
    private List<NewsStory> mList;

    private StoryAdapter mAdapter;

    /**
     * Created on the first loadData and reused afterwards, so it holds the paging state that
     * loadMore and onLoad read; both use it without a null check, which holds because initView
     * calls loadData before any pull can happen.
     */
    private NewsOrStoryManager mManager;

    private LoadStateView mLoadStateView;

    private XListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        mListView = (XListView) this.findViewById(R.id.listview);
        // The title bar becomes a non-selectable list header, so it scrolls with the items and
        // takes the first row position ahead of the stories.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_title, null);
        TextView title = (TextView) layout.findViewById(R.id.txt_title);
        ZUtil.setTextOfTextView(title, getResources().getString(R.string.main_tip_story));
        mListView.addHeaderView(layout, null, false);
        mLoadStateView = (LoadStateView) this.findViewById(R.id.load_state_view);
        // The loading view is shown and the list hidden before the request, so the first response
        // alone decides between list, empty view and error view.
        showSearchView();
        loadData();

        // Pull-up starts enabled; onLoad switches it off once the manager reports the last page.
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
                // Read through the parent's adapter, which with a header view wraps StoryAdapter
                // and accounts for the header row, so the position matches the tapped row rather
                // than an index into mList.
                NewsStory item = (NewsStory) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ListStoryActivity.this, WapActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getTitle());
                startActivity(intent);
            }

        });

        setListener();
    }

    private void setListener() {
        findViewById(R.id.ibtn_reback).setOnClickListener(this);

    }

    private void loadData() {
        if (null == mManager) {
            mManager = new NewsOrStoryManager(this);
        }
        // list type 2: stories
        mManager.getList(2, new HttpCallback<ListBean<NewsStory>>() {
            // Each successful refresh builds a new StoryAdapter over the fresh result, so items
            // added by earlier load-more calls are no longer shown.
            @Override
            public void success(ListBean<NewsStory> result) {
                onLoad();
                mList = result.getData();
                // An empty first page hides the list and shows the no-item text with the warning
                // icon in its place.
                if (mList.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadStateView.setVisibility(View.VISIBLE);
                    mLoadStateView.showCustomNullView(R.mipmap.load_failure_gantanhao);
                    mLoadStateView.showCustomNullTextView(getResources().getString(R.string.tip_no_item));

                } else {
                    mLoadStateView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new StoryAdapter(ListStoryActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed load hides the list and shows the exception message inside the
                // fail-reason format string; tapping the state view shows the loader again and
                // repeats loadData.
                mListView.setVisibility(View.GONE);
                mLoadStateView.setVisibility(View.VISIBLE);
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

    private void loadMore() {
        // searchMore gets no list type here, so which list it continues is up to the manager; on
        // success the adapter is given getAllList(), the manager's items so far, rather than the
        // page in result.
        mManager.searchMore(new HttpCallback<ListBean<NewsStory>>() {
            @Override
            public void success(ListBean<NewsStory> result) {
                mList = mManager.getAllList();
                mAdapter.setData(mList);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void error(Exception e) {
                // A failed page keeps the items already shown and only toasts the message.
                DialogFactory.showToast(ListStoryActivity.this, e.getMessage());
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
        // Clearing the full-screen listener means taps on the loading view cannot start a second
        // request.
        mLoadStateView.setFullScreenListener(null);
        mLoadStateView.showLoadingView();

    }

    private void onLoad() {
        // Called from both callbacks of loadData and loadMore, so the refresh and load-more
        // indicators are stopped after every response and pull-up follows the last-page flag.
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
