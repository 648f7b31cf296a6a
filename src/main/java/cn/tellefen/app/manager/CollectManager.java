/*
 * Fetches collect items from PrivateService ten per page and keeps every page loaded since the
 * last fresh load. getList restarts at page 1, and searchMore asks for the next page while the
 * newest reply's total says one exists; both run through the private getList. Each request carries
 * a sequence number, so only the newest reply may change the kept pages or the page counter.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.CollectItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class CollectManager {

    private PrivateService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Raised once per request. A reply whose captured number differs is dropped, so a slow earlier
     * reply cannot overwrite a later load.
     */
    private int mRequestSeq = 0;

    public static final int PAGESIZE = 10;
    private List<ListBean<CollectItem>> mMoreResults;
    private ListBean<CollectItem> result;

    private Context mContext;

    public CollectManager(Context context) {
        mContext = context;
        service = new PrivateService(mContext);
        mMoreResults = new ArrayList<ListBean<CollectItem>>();
    }

    public void getList(final HttpCallback<ListBean<CollectItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    public void searchMore(final HttpCallback<ListBean<CollectItem>> callback) {
        // When no next page exists, nothing is sent and the callback is never called. With total
        // 25 there are 3 pages, so at page 3 the test 3 >= 4 fails.
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(callback, true);
        }
    }

    private void getList(final HttpCallback<ListBean<CollectItem>> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        final int seq = ++mRequestSeq;
        service.getCollectList(mPage, PAGESIZE, new HttpCallback<ListBean<CollectItem>>() {
            @Override
            public void success(ListBean<CollectItem> listBean) {
                if (seq != mRequestSeq) {
                    return;
                }
                // A fresh load replaces the kept pages instead of appending to them.
                if(!mIsSearchMore){
                    mMoreResults.clear();
                }
                if(listBean != null){
                    mMoreResults.add(listBean);
                }
                result = listBean;
                if (callback != null) {
                    callback.success(listBean);
                }
            }

            @Override
            public void error(Exception e) {
                if (seq != mRequestSeq) {
                    return;
                }
                if (callback != null) {
                    callback.error(e);
                }
                // Undoes the page step taken in searchMore, so a retry asks for the same page
                // again.
                if(mIsSearchMore) {
                    --mPage;
                }
            }
        });
    }

    public ArrayList<CollectItem> getAllList(){
        ArrayList<CollectItem> list;
        if(mMoreResults.size() > 0){
            list = new ArrayList<CollectItem>();
            for(ListBean<CollectItem> info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            if(result != null && result.getData() != null){
                // Returns the reply's own list object, not a copy.
                list = (ArrayList<CollectItem>)result.getData();
            } else {
                list = new ArrayList<CollectItem>();
            }
        }
        return list;
    }

    public boolean isLastPage() {
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totlePage = 0;
        if (result != null && result.getTotal() != 0)
            totlePage = ((result.getTotal() - 1) / PAGESIZE) + 1;
        return totlePage;
    }

    public int getCurrentPage(){
        return mPage;
    }

    public void clear(){
        this.mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
