/*
 * Fetches MenDianItem records page by page through OthersService, filtered by city, area and
 * search text, and keeps each page received for display. getList starts again at page 1 and saves
 * the filters that searchMore reuses for the next page, and both run through the private getList.
 * The total in the newest page sets getTotlePage, which decides whether searchMore sends anything.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class MenDianManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private OthersService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<MenDianItem> result;
	private List<ListBean<MenDianItem>> mMoreResults;
	private int mPage = 1;
	/**
	 * Raised for each request; a reply whose captured number no longer matches came from a
	 * superseded request and is ignored, so a stale page never lands after a newer search.
	 */
	private int mRequestSeq = 0;
	private String mCityId = "0";
	private String mAreaId = "0";
	private String seachTxt = "";
	
	public MenDianManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<MenDianItem>>();
	}


	public void getList(String city_id,String area_id,String seachStr,final HttpCallback<ListBean<MenDianItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		mCityId = city_id;
		mAreaId = area_id;
		seachTxt = seachStr;
		getList(mCityId,mAreaId,seachTxt,callback, false);
	}

	public void searchMore(HttpCallback<ListBean<MenDianItem>> callback) {
		// Needs a stored result: before the first reply the page count is 0, so nothing is sent
		// and callback is never called.
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(mCityId,mAreaId,seachTxt,callback, true);
		}
	}
	
	private void getList(String city_id,String area_id,String seachStr,final HttpCallback<ListBean<MenDianItem>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getMenDianList(city_id,area_id,seachStr, mPage, PAGESIZE, new HttpCallback<ListBean<MenDianItem>>() {
			@Override
			public void success(ListBean<MenDianItem> data) {
				if (seq != mRequestSeq) {
					return;
				}
				if (!mIsSearchMore) {
					mMoreResults.clear();
				}
				if(data != null){
					mMoreResults.add(data);
				}
				result = data;
				if(callback != null){
					callback.success(data);
				}
			}

			@Override
			public void error(Exception e) {
				if (seq != mRequestSeq) {
					return;
				}
				if (callback != null)
					callback.error(e);
				if (mIsSearchMore) {
					// Rolls back the increment from searchMore so a retry asks for the same page;
					// it runs after callback, which therefore still sees the failed page number.
					mPage--;
				}
			}
		});

	}
	
	
	public ArrayList<MenDianItem> getAllList(){
		ArrayList<MenDianItem> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<MenDianItem>();
			for(ListBean<MenDianItem> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<MenDianItem>)result.getData();
		}else{
			list = new ArrayList<MenDianItem>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		if(result != null && result.getTotal() != 0)
			totlePage = (result.getTotal() - 1) / PAGESIZE + 1;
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
