/*
 * Pages through FP bill items for one hetong_id from PrivateService, keeping each accepted page so
 * the pages can be shown as one list. getList saves the id and restarts at page 1. searchMore
 * requests the next page with the saved id while getTotlePage shows more. The private getList
 * numbers each request so that only the newest reply changes the stored pages, result or page
 * number.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pay.FPBillItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class BillFPManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<FPBillItem> result;

	private boolean mIsSearchMore = false;

	private int mPage = 1;
	/**
	 * Incremented per request, so any new request, including a first-page reload, outdates replies
	 * still pending.
	 */
	private int mRequestSeq = 0;
	
	private String order_id = "";
	
	private Context mContext;
	
	private PrivateService service;
	
	private List<ListBean<FPBillItem>> mMoreResults;

	public BillFPManager(Context context) {
		super();
		this.mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<FPBillItem>>();
	}
	
	public void getList(String hetong_id,final HttpCallback<ListBean<FPBillItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		order_id = hetong_id;
		getList(order_id, callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<FPBillItem>> callback) {
		// Example: a total of 25 gives 3 pages, so from mPage 2 the page moves to 3, while at
		// mPage 3 the call does nothing.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(order_id, callback, true);
		}
	}

	private void getList(String hetong_id, final HttpCallback<ListBean<FPBillItem>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getFPBillList(hetong_id, mPage, PAGESIZE, new HttpCallback<ListBean<FPBillItem>>() {
			
			@Override
			public void success(ListBean<FPBillItem> result) {
				if (seq != mRequestSeq) {
					return;
				}
				// A first-page reply replaces everything kept, and a more-page reply is added
				// after the pages already there.
				if (!mIsSearchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				BillFPManager.this.result = result;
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
	
	public ArrayList<FPBillItem> getAllList() {
		ArrayList<FPBillItem> list;							
		if(mMoreResults.size() > 0){
			list = new ArrayList<FPBillItem>();	
			for (ListBean<FPBillItem> info : mMoreResults) {
				if(info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else{
			if (result != null && result.getData() != null) {
				list = (ArrayList<FPBillItem>) result.getData();
			}else{
				list = new ArrayList<FPBillItem>();	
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
	 * Empties the kept pages and result. After this, getTotlePage is 0, isLastPage is true and
	 * searchMore sends nothing until getList runs.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();							
		result = null;
	}

}
