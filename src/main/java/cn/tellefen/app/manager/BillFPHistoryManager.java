/*
 * Pages through FP bill history items for one hetong_id from PrivateService, keeping each accepted
 * page so callers get one combined list. getList stores the id and restarts at page 1. searchMore
 * reuses the stored id for the next page while one remains. The private getList sends the request
 * and handles the reply, and staleness is tracked per first-page load, not per request.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pay.FPBillHistoryItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class BillFPHistoryManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<FPBillHistoryItem> result;

	private boolean mIsSearchMore = false;

	/**
	 * Advanced only by first-page loads. More-page requests keep it, so overlapping more-page
	 * responses of one generation are all accepted and appended in arrival order.
	 */
	private int mGeneration = 0;

	private int mPage = 1;
	
	/**
	 * The hetong_id from the last getList, reused by searchMore.
	 */
	private String order_id = "";
	
	private Context mContext;
	
	private PrivateService service;
	
	private List<ListBean<FPBillHistoryItem>> mMoreResults;

	public BillFPHistoryManager(Context context) {
		super();
		this.mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<FPBillHistoryItem>>();
	}
	
	public void getList(String hetong_id,final HttpCallback<ListBean<FPBillHistoryItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		order_id = hetong_id;
		getList(order_id, callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<FPBillHistoryItem>> callback) {
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(order_id, callback, true);
		}
	}

	private void getList(String hetong_id, final HttpCallback<ListBean<FPBillHistoryItem>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
			mGeneration++;
		}
		final int generation = mGeneration;
		// Captured per request, so each reply clears or appends by its own kind rather than by the
		// shared mIsSearchMore flag.
		final boolean searchMore = isSearchMore;
		service.getFPBillHistoryList(hetong_id, mPage, PAGESIZE, new HttpCallback<ListBean<FPBillHistoryItem>>() {
			
			@Override
			public void success(ListBean<FPBillHistoryItem> result) {
				// A first-page response clears earlier pages. Responses to requests made before the
				// latest first-page request are dropped.
				if (generation != mGeneration) {
					return;
				}
				if (!searchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				BillFPHistoryManager.this.result = result;
				if (callback != null) {
					callback.success(result);
				}
			}
			
			@Override
			public void error(Exception e) {
				if (generation != mGeneration) {
					return;
				}
				if (callback != null) {
					callback.error(e);
				}
				// Returns mPage to the last loaded page so a later searchMore retries it.
				if (searchMore) {
					mPage = mPage - 1;
				}
			}
		});
	}
	
	public ArrayList<FPBillHistoryItem> getAllList() {
		ArrayList<FPBillHistoryItem> list;							
		if(mMoreResults.size() > 0){
			list = new ArrayList<FPBillHistoryItem>();	
			for (ListBean<FPBillHistoryItem> info : mMoreResults) {
				if(info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else{
			if (result != null && result.getData() != null) {
				list = (ArrayList<FPBillHistoryItem>) result.getData();
			}else{
				list = new ArrayList<FPBillHistoryItem>();	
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
			totlePage = ((result.getTotal() - 1) / PAGESIZE) + 1;
		}
		return totlePage;
	}

	public int getCurrentPage() {
		return mPage;
	}

	/**
	 * Leaves mPage, order_id and mGeneration as they are, so a reply already in flight from the
	 * current generation is still stored.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();							
		result = null;
	}

}
