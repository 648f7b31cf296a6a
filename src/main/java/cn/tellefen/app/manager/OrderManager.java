/*
 * Keeps a growing list of OrderItem records loaded from PrivateService in pages of ten. getList
 * restarts at page 1 and searchMore fetches the page after mPage; both go through the private
 * getList, which tags each request with a number so only the newest reply is stored and forwarded.
 * getTotlePage, derived from the newest page's total, decides when there is nothing left to load.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.OrderItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class OrderManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private PrivateService service;

	
	private boolean mIsSearchMore = false;

	/**
	 * Newest page received; its total is the only source for the page count, and it is null until
	 * the first reply and after clear.
	 */
	private ListBean<OrderItem> result;
	private List<ListBean<OrderItem>> mMoreResults;
	private int mPage = 1;
	private int mRequestSeq = 0;
	
	public OrderManager(Context context) {
		mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<OrderItem>>();
	}


	public void getList(final HttpCallback<ListBean<OrderItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<OrderItem>> callback) {
		// Example: a total of 35 gives 4 pages, so with mPage at 4 the test 4 >= 5 fails and no
		// request is made.
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(callback, true);
		}
	}
	
	private void getList(final HttpCallback<ListBean<OrderItem>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getOrderList(mPage, PAGESIZE, new HttpCallback<ListBean<OrderItem>>() {
			@Override
			public void success(ListBean<OrderItem> data) {
				if (seq != mRequestSeq) {
					return;
				}
				if (!mIsSearchMore) {
					mMoreResults.clear();
				}
				// A null reply is not stored as a page but still replaces result, which drops the
				// page count to 0.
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
					mPage--;
				}
			}
		});

	}
	
	
	public ArrayList<OrderItem> getAllList(){
		ArrayList<OrderItem> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<OrderItem>();
			for(ListBean<OrderItem> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<OrderItem>)result.getData();
		}else{
			list = new ArrayList<OrderItem>();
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
