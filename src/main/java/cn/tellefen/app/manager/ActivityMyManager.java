/*
 * Pages through the list from OthersService.getMyHuoDongList, which takes no filter, keeping every
 * accepted page so callers see the pages as one list. getList starts again from page 1, and
 * searchMore fetches the next page while getTotlePage says one remains. The private getList sends
 * the request and, on success, stores the page and forwards it.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<QuanziActivity> result;

	private boolean mIsSearchMore = false;

	private int mPage = 1;
	/**
	 * Taken fresh for each request; a callback whose captured seq differs returns without touching
	 * state or calling the caller.
	 */
	private int mRequestSeq = 0;
	
	private Context mContext;
	
	private OthersService service;
	
	private List<ListBean<QuanziActivity>> mMoreResults;

	public ActivityMyManager(Context context) {
		super();
		this.mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziActivity>>();
	}
	
	public void getList(final HttpCallback<ListBean<QuanziActivity>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<QuanziActivity>> callback) {
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<QuanziActivity>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getMyHuoDongList(mPage, PAGESIZE, new HttpCallback<ListBean<QuanziActivity>>() {
			
			@Override
			public void success(ListBean<QuanziActivity> result) {
				if (seq != mRequestSeq) {
					return;
				}
				// mIsSearchMore is read at response time, but only the newest request's response
				// reaches this point, so the flag still matches that request.
				if (!mIsSearchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				ActivityMyManager.this.result = result;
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
				if (mIsSearchMore) {
					mPage = mPage - 1;
				}
			}
		});
	}
	
	/**
	 * Concatenates page data in arrival order. If no page was kept, it falls back to the last
	 * result's own list; otherwise it returns a new empty list.
	 */
	public ArrayList<QuanziActivity> getAllList() {
		ArrayList<QuanziActivity> list;							
		if(mMoreResults.size() > 0){
			list = new ArrayList<QuanziActivity>();	
			for (ListBean<QuanziActivity> info : mMoreResults) {
				if(info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else{
			if (result != null && result.getData() != null) {
				list = (ArrayList<QuanziActivity>) result.getData();
			}else{
				list = new ArrayList<QuanziActivity>();	
			}
		}		
		return list;
	}

	/**
	 * True before any load too, since getTotlePage is 0 until a result with a total arrives.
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
