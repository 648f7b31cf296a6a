/*
 * Pages through YuJiaoDianFei records for one hetong_id from ServiceService, ten records per page,
 * and keeps each page loaded since the last fresh load. The public getList stores the hetong_id
 * and restarts at page 1, and searchMore reuses that stored id for the next page while the newest
 * reply's total allows. Both go through the private getList, whose sequence number lets only the
 * newest reply change state.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.service.YuJiaoDianFei;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class DianFeiManager {

    private ServiceService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private int mRequestSeq = 0;

    public static final int PAGESIZE = 10;
    private List<ListBean2<YuJiaoDianFei>> mMoreResults;
    private ListBean2<YuJiaoDianFei> result;
    /**
     * Set only by the public getList; searchMore sends whatever id was stored last.
     */
    private String hetong_id;
    private Context mContext;

    public DianFeiManager(Context context) {
        mContext = context;
        service = new ServiceService(mContext);
        mMoreResults = new ArrayList<ListBean2<YuJiaoDianFei>>();
    }

    public void getList(String hetong_id, final HttpCallback<ListBean2<YuJiaoDianFei>> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.hetong_id = hetong_id;
        getList(callback, false);
    }

    public void searchMore(final HttpCallback<ListBean2<YuJiaoDianFei>> callback) {
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(callback, true);
        }
    }

    private void getList(final HttpCallback<ListBean2<YuJiaoDianFei>> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        // Each request gets a new number. The callbacks below compare it with the current one and
        // ignore any reply that a later request has superseded.
        final int seq = ++mRequestSeq;
        service.getDianFeiYuJiaoList(hetong_id, mPage, PAGESIZE,new HttpCallback<ListBean2<YuJiaoDianFei>>() {
            @Override
            public void success(ListBean2<YuJiaoDianFei> listBean) {
                if (seq != mRequestSeq) {
                    return;
                }
                // On a first-page load the earlier pages are discarded before the new one is kept.
                if(!mIsSearchMore){
                    mMoreResults.clear();
                }
                if(listBean != null){
                    mMoreResults.add(listBean);
                }
                // Kept even when null, so a null reply makes the page count 0.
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
                // Moves the page back after a failed searchMore, so a retry asks for the same
                // page.
                if(mIsSearchMore) {
                    --mPage;
                }
            }
        });
    }

    public ArrayList<YuJiaoDianFei> getAllList(){
        ArrayList<YuJiaoDianFei> list;
        // Joins the data of all kept pages in order; a page with null data is skipped.
        if(mMoreResults.size() > 0){
            list = new ArrayList<YuJiaoDianFei>();
            for(ListBean2<YuJiaoDianFei> info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            if(result != null && result.getData() != null){
                list = (ArrayList<YuJiaoDianFei>)result.getData();
            } else {
                list = new ArrayList<YuJiaoDianFei>();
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
