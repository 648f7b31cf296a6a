/*
 * Loads PingJiaItem records from PrivateService in pages of ten, filtered by the is_comment flag,
 * and collects every page since the last fresh load. getList stores the flag and restarts at page
 * 1, and searchMore asks for the next page while the newest total allows it. Replies pass through
 * the private getList, where a request number rejects those from superseded calls.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.pingjia.PingJiaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class PingJiaManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private PrivateService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<PingJiaItem> result;
	private List<ListBean<PingJiaItem>> mMoreResults;
	private int mPage = 1;
	private int mRequestSeq = 0;
	/**
	 * Sent with every request; getList sets it and searchMore keeps the last value, so one manager
	 * lists one flag at a time.
	 */
	private int is_comment = 0;
	
	public PingJiaManager(Context context) {
		mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<PingJiaItem>>();
	}


	public void getList(int isPingJia,final HttpCallback<ListBean<PingJiaItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		is_comment = isPingJia;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<PingJiaItem>> callback) {
		// With a total of 12 the page count is 2: from page 1 this loads page 2, then stops.
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(callback, true);
		}
	}
	
	private void getList(final HttpCallback<ListBean<PingJiaItem>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getPingjiaList(is_comment,mPage, PAGESIZE, new HttpCallback<ListBean<PingJiaItem>>() {
			@Override
			public void success(ListBean<PingJiaItem> data) {
				// A stale reply returns before the caller's callback, so the caller hears nothing
				// for that request.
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
					mPage--;
				}
			}
		});

	}
	
	
	public ArrayList<PingJiaItem> getAllList(){
		ArrayList<PingJiaItem> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<PingJiaItem>();
			for(ListBean<PingJiaItem> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<PingJiaItem>)result.getData();
		}else{
			list = new ArrayList<PingJiaItem>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		// Compares the page requested last with the page count; during a next-page request mPage
		// is already raised.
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
