/*
 * Pages through ChangDi entries from OthersService filtered by city, area and region ids, keeping
 * every accepted page so callers see one list. getList saves the three ids and restarts at page 1,
 * and searchMore fetches the next page with the saved ids while one remains. The private getList
 * sends the request, and only the reply to the newest request is stored and forwarded. getAllList,
 * getTotlePage and isLastPage derive from that stored state.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.ChangDi;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ChangDiManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<ChangDi> result;

	private boolean mIsSearchMore = false;

	private int mPage = 1;
	private int mRequestSeq = 0;
	
	/**
	 * Filter ids kept between calls; they start as "0" and are replaced only by the public
	 * getList.
	 */
	private String mCityId = "0";
	private String mAreaId = "0";
	private String mRegion_id = "0";
	
	private Context mContext;
	
	private OthersService service;
	
	private List<ListBean<ChangDi>> mMoreResults;

	public ChangDiManager(Context context) {
		super();
		this.mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<ChangDi>>();
	}
	
	public void getList(String city_id,String area_id, String region_id,final HttpCallback<ListBean<ChangDi>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		mCityId = city_id;
		mAreaId = area_id;
		mRegion_id = region_id;
		getList(mCityId, mAreaId, mRegion_id, callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<ChangDi>> callback) {
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(mCityId, mAreaId, mRegion_id, callback, true);
		}
	}

	private void getList(String city_id,String area_id, String region_id, final HttpCallback<ListBean<ChangDi>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		// Any later request, of either kind, makes this seq stale, so its reply is ignored.
		final int seq = ++mRequestSeq;
		service.getChangDiList(city_id, area_id, region_id, mPage, PAGESIZE, new HttpCallback<ListBean<ChangDi>>() {
			
			@Override
			public void success(ListBean<ChangDi> result) {
				if (seq != mRequestSeq) {
					return;
				}
				if (!mIsSearchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				// The last accepted reply becomes the source of getTotlePage's total, and a null
				// reply resets the page count to 0.
				ChangDiManager.this.result = result;
				if (callback != null) {
					callback.success(result);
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
				// Rolls back the page raised by searchMore so a retry asks for the same page.
				if (mIsSearchMore) {
					mPage = mPage - 1;
				}
			}
		});
	}
	
	public ArrayList<ChangDi> getAllList() {
		ArrayList<ChangDi> list;							
		if(mMoreResults.size() > 0){
			list = new ArrayList<ChangDi>();	
			for (ListBean<ChangDi> info : mMoreResults) {
				if(info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else{
			if (result != null && result.getData() != null) {
				list = (ArrayList<ChangDi>) result.getData();
			}else{
				list = new ArrayList<ChangDi>();	
			}
		}		
		return list;
	}

	/**
	 * True while no total is known, because getTotlePage then returns 0.
	 */
	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0) {
			totlePage = ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
		return totlePage;
	}

	public int getCurrentPage() {
		return mPage;
	}

	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();							
		result = null;
	}

}
