/*
 * Holds one HeTongSampleItem list from PrivateService, loaded as page 1 of up to 1000 items for a
 * status, and serves later requests from it. An empty cache or a null callback makes
 * getHetongListData fetch again.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

public class HeTongListByBillManager {

    private Context mContext;
    private ListBean<HeTongSampleItem> mListBean;
    private PrivateService service;

    public HeTongListByBillManager(Context mContext) {
        this.mContext = mContext;
        service = new PrivateService(mContext);
    }

    public ListBean<HeTongSampleItem> getHeTongListBean(){
        return mListBean;
    }

    public void getHetongListData(String status, final HttpCallback<ListBean<HeTongSampleItem>> callback){
        // The status argument is used only on a fetch; with a cached list and a callback, the
        // answer is immediate and ignores it. A null reply leaves the cache empty, so the next
        // call fetches.
        if(mListBean == null || callback == null){
            service.getHeTongChooseList(1, 1000, status, "", "", new HttpCallback<ListBean<HeTongSampleItem>>() {
                @Override
                public void success(ListBean<HeTongSampleItem> result) {
                    mListBean = result;
                    if (callback != null) {
                        callback.success(mListBean);
                    }
                }

                @Override
                public void error(Exception e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            });
        } else {
            callback.success(mListBean);
        }
    }

}
