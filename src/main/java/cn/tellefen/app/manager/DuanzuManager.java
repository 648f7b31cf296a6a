/*
 * Loads DuanZuItem lists from OthersService in pages of ten and accumulates the pages received
 * since the last fresh load. getList starts again from page 1, and searchMore requests page mPage
 * + 1 only while the newest reply's total leaves more; both share the private getList. Replies are
 * matched against a request sequence number, so a superseded reply is ignored entirely.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class DuanzuManager {

    private OthersService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    /**
     * Incremented for every request sent and compared in both callbacks.
     */
    private int mRequestSeq = 0;

    public static final int PAGESIZE = 10;
    private List<ListBean<DuanZuItem>> mMoreResults;
    private ListBean<DuanZuItem> result;

    private Context mContext;

    public DuanzuManager(Context context) {
        mContext = context;
        service = new OthersService(mContext);
        mMoreResults = new ArrayList<ListBean<DuanZuItem>>();
    }

    public void getList(final HttpCallback<ListBean<DuanZuItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    public void searchMore(final HttpCallback<ListBean<DuanZuItem>> callback) {
        // Stops requests past the end: with total 20 there are 2 pages, so no request is made once
        // mPage is 2, and the callback is not called.
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(callback, true);
        }
    }

    private void getList(final HttpCallback<ListBean<DuanZuItem>> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        final int seq = ++mRequestSeq;
        service.getDuanZuList(mPage, PAGESIZE, new HttpCallback<ListBean<DuanZuItem>>() {
            @Override
            public void success(ListBean<DuanZuItem> listBean) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Only a fresh load clears the accumulated pages; a searchMore reply is appended.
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
                // The page was raised before the request in searchMore, so a failure lowers it
                // again.
                if(mIsSearchMore) {
                    --mPage;
                }
            }
        });
    }

    public ArrayList<DuanZuItem> getAllList(){
        ArrayList<DuanZuItem> list;
        // Builds a new list from every kept page's data, skipping pages whose data is null.
        if(mMoreResults.size() > 0){
            list = new ArrayList<DuanZuItem>();
            for(ListBean<DuanZuItem> info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            if(result != null && result.getData() != null){
                list = (ArrayList<DuanZuItem>)result.getData();
            } else {
                list = new ArrayList<DuanZuItem>();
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
        // Reflects the page last requested; it is lowered again if that searchMore fails.
        return mPage;
    }

    public void clear(){
        this.mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
