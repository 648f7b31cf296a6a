/*
 * Fetches QuanziHuati entries from OthersService ten per page and builds up the pages loaded since
 * the last refresh. Both public entry points call the private getList: a refresh goes back to page
 * 1, and load-more moves forward only while the last response's total shows another page. A
 * per-request sequence number makes callbacks from older requests do nothing. getAllList joins the
 * kept pages, and getTotlePage and isLastPage use the latest response in result.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziHuati;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class HuatiManager {
	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * Each request captures the value after incrementing it; only a callback that still matches
	 * may change state or reach the caller.
	 */
	private int mRequestSeq = 0;
	private List<ListBean<QuanziHuati>> mMoreResults;
	private ListBean<QuanziHuati> result;

	public HuatiManager(Context context) { 
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziHuati>>();
	}

	/**
	 * Resets to page 1 and calls the private getList; the request sends only the page number and
	 * PAGESIZE.
	 */
	public void getList(int type,HttpCallback<ListBean<QuanziHuati>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<QuanziHuati>> callback) {
		// Moves forward only when one more page fits the last known total, e.g. mPage 3 and 35
		// items give 4 pages, so page 4 is fetched.
		if (this.getTotlePage() >= (mPage + 1)) {
			mPage++;
			this.getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<QuanziHuati>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}

		final int seq = ++mRequestSeq;
		service.getHuaTiList(mPage, PAGESIZE,
				new HttpCallback<ListBean<QuanziHuati>>() {
					@Override
					public void success(ListBean<QuanziHuati> data) {
						if (seq != mRequestSeq) {
							return;
						}
						// On a refresh the earlier pages are cleared before the new first page is
						// added.
						if (!mIsSearchMore) {
							mMoreResults.clear();
						}
						if (data != null) {
							mMoreResults.add(data);
						}
						result = data;
						if (callback != null) {
							callback.success(data);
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
						// Restores the page number after a failed load-more, so the same page is
						// asked for again.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	public ArrayList<QuanziHuati> getAllList() {
		ArrayList<QuanziHuati> list;
		if (mMoreResults.size() > 0) {
			list = new ArrayList<QuanziHuati>();
			for (ListBean<QuanziHuati> info : mMoreResults) {
				if (info.getData() != null) {
					list.addAll(info.getData());
				}
			}
		} else if (result != null && result.getData() != null) {
			list = (ArrayList<QuanziHuati>) result.getData();
		} else {
			list = new ArrayList<QuanziHuati>();
		}
		return list;
	}

	public boolean isLastPage() {
		return mPage >= this.getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		// Total 35 gives (34 / 10) + 1 = 4 pages; 0 or a missing response gives 0.
		if (result != null && result.getTotal() != 0) {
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
		result=null;
	}
}
