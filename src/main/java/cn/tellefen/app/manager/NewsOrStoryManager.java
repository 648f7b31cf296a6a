/*
 * Pages through NewsStory entries of one type from OthersService, ten at a time, keeping every
 * page fetched since the last fresh load. getList records the type and starts at page 1, and
 * searchMore reuses that type for the following page. A shared sequence number in the private
 * getList makes late replies from older requests fall through without touching the pages, result
 * or the caller.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class NewsOrStoryManager {
	public static final int PAGESIZE = 10;
	private Context mContext;
	
	private OthersService service;

	
	private boolean mIsSearchMore = false;

	private ListBean<NewsStory> result;
	private List<ListBean<NewsStory>> mMoreResults;
	private int mPage = 1;
	private int mRequestSeq = 0;
	/**
	 * Kept so searchMore asks for the same type that the last getList chose.
	 */
	private int typeId = 1;
	
	public NewsOrStoryManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<NewsStory>>();
	}


	public void getList(int type,final HttpCallback<ListBean<NewsStory>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		typeId = type;
		getList(typeId,callback, false);
	}

	public void searchMore(HttpCallback<ListBean<NewsStory>> callback) {
		if (getTotlePage() >= (mPage + 1)) {
			mPage++;
			getList(typeId,callback, true);
		}
	}
	
	private void getList(int type,final HttpCallback<ListBean<NewsStory>> callback, boolean isSearchMore) {
		// The reply callback reads this field, not the parameter; that holds together because the
		// sequence check lets only the latest request's reply through.
		mIsSearchMore = isSearchMore;
		if (!mIsSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getNewsList(type,mPage, PAGESIZE, new HttpCallback<ListBean<NewsStory>>() {
			@Override
			public void success(ListBean<NewsStory> data) {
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
					// Undoes searchMore's increment after a failed next-page load, so mPage again
					// names the last page actually held.
					mPage--;
				}
			}
		});

	}
	
	
	public ArrayList<NewsStory> getAllList(){
		ArrayList<NewsStory> list;
		if(mMoreResults.size() > 0){
			list = new ArrayList<NewsStory>();
			for(ListBean<NewsStory> info : mMoreResults){
				if(info.getData()!=null)
					list.addAll(info.getData());
			}
		}else if(result != null && result.getData() != null){
			list = (ArrayList<NewsStory>)result.getData();
		}else{
			list = new ArrayList<NewsStory>();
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

	/**
	 * Leaves mPage and the request number unchanged, so a reply still in flight passes the
	 * sequence check and stores its page again.
	 */
	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
}
