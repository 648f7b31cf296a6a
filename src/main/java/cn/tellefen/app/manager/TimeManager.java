/*
 * Pages through QuanziTime entries from OthersService.getTimeList, ten per request. getList resets
 * to page 1, and its reply clears the stored pages when it arrives. searchMore advances mPage only
 * when getTotlePage reports a further page, and a failed load-more moves mPage back. Replies are
 * kept in mMoreResults so getAllList can merge them, and a sequence number drops replies from any
 * request that a newer one has replaced.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class TimeManager {

	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;

	/**
	 * Most recent reply; its total sets the page count. A null reply sets it back to null and the
	 * count to 0.
	 */
	private ListBean<QuanziTime> result;

	private boolean mIsSearchMore = false;
	private List<ListBean<QuanziTime>> mMoreResults;
	
	private int mPage = 1;
	private int mRequestSeq = 0;

	public TimeManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziTime>>();
	}

	public void getList(HttpCallback<ListBean<QuanziTime>> callback) {

		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}
	
	public void searchMore(HttpCallback<ListBean<QuanziTime>> callback) {
		// For example, a total of 30 gives 3 pages, so from page 3 the check 3 >= 4 fails and no
		// request goes out.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<QuanziTime>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getTimeList(mPage, PAGESIZE,
				new HttpCallback<ListBean<QuanziTime>>() {

					@Override
					public void success(ListBean<QuanziTime> data) {
						if (seq != mRequestSeq) {
							return;
						}
						if (!mIsSearchMore){
							mMoreResults.clear();
						}
						if (data != null){
							mMoreResults.add(data);
						}
						// Stored even when null, which is what makes getTotlePage fall back to 0.
						result = data;
						if (callback != null){
							callback.success(data);
						}
					}

					@Override
					public void error(Exception e) {
						if (seq != mRequestSeq) {
							return;
						}
						if (callback != null){
							callback.error(e);
						}
						if (mIsSearchMore){
							mPage--;
						}
					}
				});
	}

	/**
	 * Pages are joined in the order their replies arrived, and pages with no data are skipped.
	 */
	public ArrayList<QuanziTime> getAllList(){
		ArrayList<QuanziTime> list;
		if (mMoreResults.size() > 0){
			list = new ArrayList<QuanziTime>();
			for (ListBean<QuanziTime> info : mMoreResults) {
				if (info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else if (result != null && result.getData() != null){
			list = (ArrayList<QuanziTime>) result.getData();
		}else{
			list = new ArrayList<QuanziTime>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		// Also true before any reply, since mPage starts at 1 and the page count is then 0.
		return mPage >= getTotlePage();
	}
	
	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0){
			totlePage = (result.getTotal() - 1) / PAGESIZE + 1;
		}
		return totlePage;
	}
	
	public int getCurrentPage(){
		return mPage;
	}
	
	public void clear(){
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
	
}
