/*
 * Pages through bill items for one hetong_id and type from PrivateService.getBillList, keeping
 * each accepted page so callers read them as one list. getList stores both filters and starts at
 * page 1, and searchMore asks for the next page with the stored filters while one remains. The
 * private getList tags the request with a sequence number, and its callback discards any reply
 * that a newer request has outdated.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pay.BillItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class BillManager {
	
	public static final int PAGESIZE = 10;

	private ListBean<BillItem> result;

	private boolean mIsSearchMore = false;

	private int mPage = 1;
	private int mRequestSeq = 0;
	
	private String order_id = "";
	
	/**
	 * Set by the public getList and read by the private getList when building each request, so
	 * more-page loads keep the same type.
	 */
	private int type = 0;
	
	private Context mContext;
	
	private PrivateService service;
	
	private List<ListBean<BillItem>> mMoreResults;

	public BillManager(Context context) {
		super();
		this.mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<BillItem>>();
	}
	
	public void getList(String hetong_id,int _type,final HttpCallback<ListBean<BillItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		order_id = hetong_id;
		type = _type;
		getList(order_id, callback,false);
	}
	
	public void searchMore(final HttpCallback<ListBean<BillItem>> callback) {
		// Compares against the last accepted reply's total, so before any reply nothing is
		// requested.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(order_id, callback, true);
		}
	}

	private void getList(String hetong_id, final HttpCallback<ListBean<BillItem>> callback,
			boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getBillList(hetong_id, type, mPage, PAGESIZE, new HttpCallback<ListBean<BillItem>>() {
			
			@Override
			public void success(ListBean<BillItem> result) {
				if (seq != mRequestSeq) {
					return;
				}
				if (!mIsSearchMore) {						
					mMoreResults.clear();
				}													
				if(result != null){					
					mMoreResults.add(result);
				}
				BillManager.this.result = result;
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
				// mPage was raised before sending, so this brings it back; e.g. a failed page 4
				// leaves mPage at 3.
				if (mIsSearchMore) {
					mPage = mPage - 1;
				}
			}
		});
	}
	
	public ArrayList<BillItem> getAllList() {
		ArrayList<BillItem> list;							
		if(mMoreResults.size() > 0){
			list = new ArrayList<BillItem>();	
			for (ListBean<BillItem> info : mMoreResults) {
				if(info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else{
			if (result != null && result.getData() != null) {
				list = (ArrayList<BillItem>) result.getData();
			}else{
				list = new ArrayList<BillItem>();	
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
			// Rounds up: a total of 10 gives (9 / 10) + 1 = 1 page, and a total of 11 gives 2.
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
