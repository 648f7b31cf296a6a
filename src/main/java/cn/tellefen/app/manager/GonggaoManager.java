/*
 * Fetches GonggaoItem lists from OthersService ten at a time and keeps the pages received since
 * the last fresh load, so getAllList can return everything loaded so far. getList requests page 1,
 * and searchMore the following page while the newest reply's total leaves one; both go through the
 * private getList. Only the reply to the most recent request, identified by a sequence number,
 * updates state or reaches the caller.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.GonggaoItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class GonggaoManager {

    private OthersService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private int mRequestSeq = 0;

    public static final int PAGESIZE = 10;
    /**
     * Non-null replies in arrival order, emptied on each fresh load and by clear.
     */
    private List<ListBean<GonggaoItem>> mMoreResults;
    private ListBean<GonggaoItem> result;

    private Context mContext;

    public GonggaoManager(Context context) {
        mContext = context;
        service = new OthersService(mContext);
        mMoreResults = new ArrayList<ListBean<GonggaoItem>>();
    }

    public void getList(final HttpCallback<ListBean<GonggaoItem>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        getList(callback, false);
    }

    public void searchMore(final HttpCallback<ListBean<GonggaoItem>> callback) {
        // Silent when no further page exists: the callback is not invoked.
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(callback, true);
        }
    }

    private void getList(final HttpCallback<ListBean<GonggaoItem>> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        final int seq = ++mRequestSeq;
        service.getGonggaoList(mPage, PAGESIZE, new HttpCallback<ListBean<GonggaoItem>>() {
            @Override
            public void success(ListBean<GonggaoItem> listBean) {
                // A newer request was sent after this one, so this reply is discarded without
                // calling back.
                if (seq != mRequestSeq) {
                    return;
                }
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
                // mPage was raised before the failed searchMore request, so it is lowered back.
                if(mIsSearchMore) {
                    --mPage;
                }
            }
        });
    }

    public ArrayList<GonggaoItem> getAllList(){
        ArrayList<GonggaoItem> list;
        if(mMoreResults.size() > 0){
            list = new ArrayList<GonggaoItem>();
            for(ListBean<GonggaoItem> info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            // With no kept pages, the newest reply's own list is returned uncopied, or else a new
            // empty list.
            if(result != null && result.getData() != null){
                list = (ArrayList<GonggaoItem>)result.getData();
            } else {
                list = new ArrayList<GonggaoItem>();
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
        // mPage is left unchanged, but with result null getTotlePage is 0, so searchMore sends
        // nothing until getList runs.
        this.mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
