/*
 * Pages through an activity list from OthersService filtered by status, keeping every accepted
 * page so the pages can be shown as one list. The public getList restarts at page 1, and
 * searchMore asks for the next page while one remains. Both go through the private getList, whose
 * callback stores the page and forwards it. getAllList, getTotlePage and isLastPage read only what
 * accepted responses left behind.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziActivity;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<QuanziActivity> result;

	private boolean mIsSearchMore = false;

	private int mPage = 1;

	/**
	 * Bumped on every request, first-page or more, so any newer request makes all older responses
	 * stale.
	 */
	private int mRequestId = 0;
	
	private int status = -1;
	
	private Context mContext;
	
	private OthersService service;
	
	private List<ListBean<QuanziActivity>> mMoreResults;

	public ActivityManager(Context context) {
		super();
		this.mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziActivity>>();
	}
	
	public void getList(int _status,final HttpCallback<ListBean<QuanziActivity>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		status = _status;
		getList(status, callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<QuanziActivity>> callback) {
		// Needs a total from an accepted response; with none, getTotlePage is 0 and nothing is
		// sent.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(status, callback, true);
		}
	}

	private void getList(int _status, final HttpCallback<ListBean<QuanziActivity>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int requestId = ++mRequestId;
		service.getHuoDongList(_status, mPage, PAGESIZE, new HttpCallback<ListBean<QuanziActivity>>() {
			
			@Override
			public void success(ListBean<QuanziActivity> result) {
				// A first-page load drops earlier pages. Responses to requests that a later
				// request has replaced are ignored.
				if (requestId != mRequestId) {
					return;
				}
				if (!mIsSearchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				ActivityManager.this.result = result;
				if (callback != null) {
					callback.success(result);
				}
			}
			
			@Override
			public void error(Exception e) {
				if (requestId != mRequestId) {
					return;
				}
				if (callback != null) {
					callback.error(e);
				}
				// Undoes the increment from searchMore so the next searchMore asks for the same
				// page again; e.g. mPage 2 becomes 3, page 3 fails, and mPage drops back to 2.
				if (mIsSearchMore) {
					mPage = mPage - 1;
				}
			}
		});
	}
	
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

	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0) {
			// Ceiling of total over PAGESIZE: a total of 23 gives (22 / 10) + 1 = 3 pages, and a
			// missing result or a total of 0 gives 0.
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
