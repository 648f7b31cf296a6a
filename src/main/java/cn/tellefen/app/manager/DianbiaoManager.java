/*
 * Pages through InfoDianbiao replies for one hetong_id from ServiceService, ten entries a page,
 * and collects the DataBean entries of every page since the last fresh load. The public getList
 * stores the id and restarts at page 1, and searchMore passes the stored id along for the next
 * page while the newest reply's total allows. A per-request sequence number lets only the newest
 * reply touch the kept pages, the page counter or the newest result.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.service.InfoDianbiao;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.ServiceService;

import java.util.ArrayList;
import java.util.List;

public class DianbiaoManager {

    private ServiceService service;
    private boolean mIsSearchMore = false;
    private int mPage = 1;
    private int mRequestSeq = 0;

    public static final int PAGESIZE = 10;
    private List<InfoDianbiao> mMoreResults;
    private InfoDianbiao result;
    private String hetong_id;
    private Context mContext;

    public DianbiaoManager(Context context) {
        mContext = context;
        service = new ServiceService(mContext);
        mMoreResults = new ArrayList<InfoDianbiao>();
    }

    public void getList(String hetong_id, final HttpCallback<InfoDianbiao> callback) {
        mIsSearchMore = false;
        mPage = 1;
        this.hetong_id = hetong_id;
        // The id is also passed directly, since the private method's parameter hides the field.
        getList(hetong_id, callback, false);
    }

    public void searchMore(final HttpCallback<InfoDianbiao> callback) {
        // Example: total 15 gives 2 pages, so from page 1 the test 2 >= 2 passes and page 2 is
        // requested. From page 2 nothing is sent and the callback is not called.
        if(getTotlePage() >= mPage + 1){
            ++mPage;
            getList(hetong_id, callback, true);
        }
    }

    private void getList(final String hetong_id, final HttpCallback<InfoDianbiao> callback, final boolean isSearchMore) {
        this.mIsSearchMore = isSearchMore;
        if(!isSearchMore){
            mPage = 1;
        }
        final int seq = ++mRequestSeq;
        service.getDianbiaoInfo(hetong_id, mPage, PAGESIZE,new HttpCallback<InfoDianbiao>() {
            @Override
            public void success(InfoDianbiao bean) {
                if (seq != mRequestSeq) {
                    return;
                }
                // A fresh load drops the pages kept from the previous search.
                if(!mIsSearchMore){
                    mMoreResults.clear();
                }
                if(bean != null){
                    mMoreResults.add(bean);
                }
                result = bean;
                if (callback != null) {
                    callback.success(bean);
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
                // Rolls back the increment from searchMore when that page fails.
                if(mIsSearchMore) {
                    --mPage;
                }
            }
        });
    }

    public ArrayList<InfoDianbiao.DataBean> getAllList(){
        ArrayList<InfoDianbiao.DataBean> list;
        if(mMoreResults.size() > 0){
            list = new ArrayList<InfoDianbiao.DataBean>();
            for(InfoDianbiao info : mMoreResults){
                if(info.getData() != null)
                    list.addAll(info.getData());
            }
        } else {
            if(result != null && result.getData() != null){
                // Hands back the reply's own list; this branch is reached only when there are no
                // kept pages.
                list = (ArrayList<InfoDianbiao.DataBean>)result.getData();
            } else {
                list = new ArrayList<InfoDianbiao.DataBean>();
            }
        }
        return list;
    }

    public boolean isLastPage() {
        // With no reply kept the page count is 0, so this is true from the start.
        return mPage >= getTotlePage();
    }

    public int getTotlePage() {
        int totlePage = 0;
        // A total of 0, or no reply, yields 0 pages.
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
