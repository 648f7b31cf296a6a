/*
 * Caches one HeTongSampleItem list from PrivateService, fetched as a single page of up to 1000
 * items for a status and card_id. getHetongListData fetches when nothing is cached or the callback
 * is null, and otherwise answers at once from the cache.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

public class HeTongListByBaoJieManager {

    private Context mContext;
    private ListBean<HeTongSampleItem> mListBean;
    private PrivateService service;

    public HeTongListByBaoJieManager(Context mContext) {
        this.mContext = mContext;
        service = new PrivateService(mContext);
    }

    public ListBean<HeTongSampleItem> getHeTongListBean(){
        return mListBean;
    }

    public void getHetongListData(String status, String card_id, final HttpCallback<ListBean<HeTongSampleItem>> callback){
        // Once a list is cached, later calls with a callback get it back right away, whatever
        // status or card_id they pass. A null callback forces a new fetch, and a failed fetch
        // leaves the cache as it was.
        if(mListBean == null || callback == null){
            service.getHeTongChooseList(1, 1000, status, card_id, "", new HttpCallback<ListBean<HeTongSampleItem>>() {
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
