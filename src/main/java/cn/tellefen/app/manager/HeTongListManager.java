/*
 * Keeps one HeTongSampleItem list fetched from PrivateService as a single page of up to 1000 items
 * for a status. getHeTongListBean returns it, or null before the first successful fetch.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

public class HeTongListManager {

    private Context mContext;
    private ListBean<HeTongSampleItem> mListBean;
    private PrivateService service;

    public HeTongListManager(Context mContext) {
        this.mContext = mContext;
        service = new PrivateService(mContext);
    }

    public ListBean<HeTongSampleItem> getHeTongListBean(){
        return mListBean;
    }

    public void getHetongListData(String status, final HttpCallback<ListBean<HeTongSampleItem>> callback){
        // A request goes out only when no list is cached or the callback is null. Otherwise the
        // cached list is handed back synchronously, even if status differs from the earlier call.
        // On error the callback gets the exception and the cache is untouched.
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
