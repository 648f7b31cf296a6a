/*
 * Fetches PublicData through MainService and caches it, handing the cached copy to later callers.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.MainService;

/**
 * 数据管理类
 */
public class PublicDataManager {
	private Context mContext;
	
	private MainService service;

	
	private PublicData mPublicData;
	
	public PublicDataManager(Context context) {
		mContext = context;
		service = new MainService(mContext);
	}

	public PublicData getPublicData() {
		return mPublicData;
	}
	
	public void loadPublicData(final HttpCallback<PublicData> callback){
		// The cache is used only when a callback is given; a null callback forces a fresh request
		// that refreshes mPublicData. Cached data is delivered at once, before this method
		// returns.
		if(mPublicData != null && callback != null){ 
			callback.success(mPublicData);
		}else{
			service.getPublicData(new HttpCallback<PublicData>() {
				@Override
				public void success(PublicData result) {
					mPublicData = result;
					if(callback != null){
						callback.success(mPublicData);
					}
				}

				@Override
				public void error(Exception e) {
					if (callback != null)
						callback.error(e);
				}
			});
		}
		
	}
}
