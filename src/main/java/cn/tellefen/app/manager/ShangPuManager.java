/*
 * Pages through ShangPu records for one city from OthersService, ten per page, keeping all pages
 * fetched since the last fresh load. getList saves the city and restarts at page 1, searchMore
 * reuses it for the next page, and the private getList ties each reply to the request that sent
 * it. The total in the newest page gives the page count used by searchMore and isLastPage.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.service.ShangPu;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class ShangPuManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private OthersService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<ShangPu> result;
	private List<ListBean<ShangPu>> mMoreResults;
	private int mPage = 1;
	private int mRequestSeq = 0;
	/**
	 * Kept from the last getList so searchMore asks for the same city.
	 */
	private String mCityId = "0";
	
	public ShangPuManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<ShangPu>>();
	}


	public void getList(String city_id,final HttpCallback<ListBean<ShangPu>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		mCityId = city_id;
		getList(mCityId,callback, false);
	}

	public void searchMore(HttpCallback<ListBean<ShangPu>> callback) {
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(mCityId,callback, true);
		}
	}
	
	private void getList(String city_id,final HttpCallback<ListBean<ShangPu>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			// Repeats the reset done by the public getList, so a fresh load starts at page 1.
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getShangPuList(city_id,mPage, PAGESIZE, new HttpCallback<ListBean<ShangPu>>() {
			@Override
			public void success(ListBean<ShangPu> data) {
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
					// Puts mPage back after a failed next-page load so the next searchMore retries
					// that page.
					mPage--;
				}
			}
		});

	}
	
	
	/**
	 * Returns a new list each call, joining pages oldest first; with three stored pages of 10, 10
	 * and 4 items it holds 24.
	 */
	public ArrayList<ShangPu> getAllList(){
		ArrayList<ShangPu> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<ShangPu>();
			for(ListBean<ShangPu> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<ShangPu>)result.getData();
		}else{
			list = new ArrayList<ShangPu>();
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
