/*
 * Loads MessageItem records from OthersService ten per page and accumulates the pages so a list
 * can grow as the user scrolls. getList resets to page 1 and drops earlier pages once its reply
 * arrives, while searchMore asks for the next page only while the stored total says one exists.
 * Both calls go through the private getList, whose request number lets only the newest reply
 * update state.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.MessageItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class MessageManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private OthersService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<MessageItem> result;
	private List<ListBean<MessageItem>> mMoreResults;
	private int mPage = 1;
	private int mRequestSeq = 0;
	
	public MessageManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<MessageItem>>();
	}


	public void getList(final HttpCallback<ListBean<MessageItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<MessageItem>> callback) {
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(callback, true);
		}
	}
	
	private void getList(final HttpCallback<ListBean<MessageItem>> callback, boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getMessageList(mPage, PAGESIZE, new HttpCallback<ListBean<MessageItem>>() {
			@Override
			public void success(ListBean<MessageItem> data) {
				if (seq != mRequestSeq) {
					return;
				}
				// A fresh load replaces the accumulated pages here, on reply, rather than when it
				// is sent, so the old list stays readable until new data exists.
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
	
	
	/**
	 * Builds a new list by joining the stored pages in the order they arrived, skipping pages
	 * whose data is null.
	 */
	public ArrayList<MessageItem> getAllList(){
		ArrayList<MessageItem> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<MessageItem>();
			for(ListBean<MessageItem> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<MessageItem>)result.getData();
		}else{
			list = new ArrayList<MessageItem>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		// Also true before any reply, because the page count is then 0 and mPage starts at 1.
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
