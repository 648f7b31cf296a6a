/*
 * Pages through FixOrTousuItem history from ServiceService, ten per page, using one of two
 * endpoints picked by a stored type: 1 for getBaoxiuHistory and 2 for getTousuHistory. The public
 * getList stores the type and restarts at page 1, and searchMore reuses that type for the next
 * page while the newest reply's total allows. Both endpoint branches of the private getList handle
 * replies the same way. A stale sequence number drops the reply, a fresh load replaces the kept
 * pages, and a failed searchMore steps the page back.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.FixOrTousuItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class FixOrTousuManager {

    private ServiceService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private int mRequestSeq = 0;
    /**
     * Holds -1 until getList runs; only 1 and 2 lead to a request.
     */
    private int typeId = -1;

    public static final int PAGESIZE = 10;
    private List<ListBean<FixOrTousuItem>> mMoreResults;
    private ListBean<FixOrTousuItem> result;

    private Context mContext;

    public FixOrTousuManager(Context context) {
        mContext = context;
        service = new ServiceService(mContext);
        mMoreResults = new ArrayList<ListBean<FixOrTousuItem>>();
    }

    public void getList(int type, final HttpCallback<ListBean<FixOrTousuItem>> callback) {
        mIsSearchMore = false;
        typeId = type;
        mPage = 1;
        getList(typeId, callback, false);
    }

    public void searchMore(final HttpCallback<ListBean<FixOrTousuItem>> callback) {
        // No request and no callback when the newest reply shows no further page.
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(typeId, callback, true);
        }
    }

    private void getList(int type,final HttpCallback<ListBean<FixOrTousuItem>> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        final int seq = ++mRequestSeq;
        // The branch is chosen from the typeId field. Any type other than 1 or 2 sends nothing and
        // never calls the callback. The sequence number is still raised, so any reply still
        // pending for an earlier request is then ignored.
        if(typeId==1){
            service.getBaoxiuHistory(mPage, PAGESIZE, new HttpCallback<ListBean<FixOrTousuItem>>() {
                @Override
                public void success(ListBean<FixOrTousuItem> listBean) {
                    if (seq != mRequestSeq) {
                        return;
                    }
                    // A fresh load starts the kept list over; a searchMore reply is appended.
                    if (!mIsSearchMore) {
                        mMoreResults.clear();
                    }
                    if (listBean != null) {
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
                    // Rolls back the page step from searchMore.
                    if (mIsSearchMore) {
                        --mPage;
                    }
                }
            });

        }
        if(typeId==2){
            service.getTousuHistory(mPage, PAGESIZE, new HttpCallback<ListBean<FixOrTousuItem>>() {
                @Override
                public void success(ListBean<FixOrTousuItem> listBean) {
                    if (seq != mRequestSeq) {
                        return;
                    }
                    // Same handling as the type 1 branch, for the other endpoint.
                    if (!mIsSearchMore) {
                        mMoreResults.clear();
                    }
                    if (listBean != null) {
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
                    if (mIsSearchMore) {
                        --mPage;
                    }
                }
            });

        }

    }

    public ArrayList<FixOrTousuItem> getAllList(){
        ArrayList<FixOrTousuItem> list;
        // Concatenates the data of each kept page in order, skipping null data.
        if(mMoreResults.size() > 0){
            list = new ArrayList<FixOrTousuItem>();
            for(ListBean<FixOrTousuItem> info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            if(result != null && result.getData() != null){
                list = (ArrayList<FixOrTousuItem>)result.getData();
            } else {
                list = new ArrayList<FixOrTousuItem>();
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

    /**
     * Leaves mPage and typeId as they are; the next getList resets the page.
     */
    public void clear(){
        this.mIsSearchMore = false;
        mMoreResults.clear();
        result = null;
    }
}
