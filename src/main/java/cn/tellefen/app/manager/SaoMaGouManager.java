/*
 * Loads SaoMaItem records from OthersService ten per page and accumulates them for a scrolling
 * list. getList resets to page 1, searchMore moves to the next page while the stored total allows,
 * and both hand off to the private getList. That method numbers each request so only the reply to
 * the latest one changes the stored pages, result and page counter.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.dingdan.SaoMaItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class SaoMaGouManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private OthersService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<SaoMaItem> result;
	private List<ListBean<SaoMaItem>> mMoreResults;
	private int mPage = 1;
	/**
	 * Request counter read by the reply callbacks; each call raises it, so an older reply sees a
	 * mismatch and is dropped.
	 */
	private int mRequestSeq = 0;
	
	public SaoMaGouManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<SaoMaItem>>();
	}


	public void getList(final HttpCallback<ListBean<SaoMaItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<SaoMaItem>> callback) {
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(callback, true);
		}
	}
	
	private void getList(final HttpCallback<ListBean<SaoMaItem>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getSaoMaGouList(mPage, PAGESIZE, new HttpCallback<ListBean<SaoMaItem>>() {
			@Override
			public void success(ListBean<SaoMaItem> data) {
				if (seq != mRequestSeq) {
					return;
				}
				// A fresh load discards older pages only when its reply arrives; a load-more reply
				// is appended after them.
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
	
	
	public ArrayList<SaoMaItem> getAllList(){
		ArrayList<SaoMaItem> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<SaoMaItem>();
			for(ListBean<SaoMaItem> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<SaoMaItem>)result.getData();
		}else{
			list = new ArrayList<SaoMaItem>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		// A total of 0 or no result yields 0 pages, which blocks searchMore and makes isLastPage
		// true.
		if(result != null && result.getTotal() != 0)
			totlePage = (result.getTotal() - 1) / PAGESIZE + 1;
		return totlePage;
	}

	public int getCurrentPage() {
		return mPage;
	}

	public void clear() {
		// Empties the stored pages without cancelling a pending request, whose reply can still
		// fill them again.
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
