/*
 * Loads HeTongItem records from PrivateService ten per page and keeps every page fetched since the
 * last refresh. getList starts again at page 1. searchMore asks for the next page only when the
 * latest response's total shows that page exists. Both go through the private getList, which
 * stamps each request with a sequence number so that only the newest response changes state. Pages
 * that load are collected in mMoreResults for getAllList, and result keeps the latest page for
 * getTotlePage and isLastPage.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.hetong.HeTongItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.PrivateService;

import java.util.ArrayList;
import java.util.List;

public class HeTongManager {
	public static final int PAGESIZE = 10;

	private Context mContext;
	private PrivateService service;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	/**
	 * Goes up by one on each request; a callback whose captured number no longer matches belongs
	 * to an older request and is ignored.
	 */
	private int mRequestSeq = 0;
	private List<ListBean<HeTongItem>> mMoreResults;
	private ListBean<HeTongItem> result;
	public HeTongManager(Context context) {
		mContext = context;
		service = new PrivateService(mContext);
		mMoreResults = new ArrayList<ListBean<HeTongItem>>();
	}

	public void getList(HttpCallback<ListBean<HeTongItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<HeTongItem>> callback) {
		// With mPage 2 and three pages in total, page 3 is requested. Before any response arrives
		// getTotlePage is 0, so nothing is sent and the callback is never called.
		if (this.getTotlePage() >= (mPage + 1)) {
			mPage++;
			this.getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<HeTongItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}

		final int seq = ++mRequestSeq;
		service.getHeTongList(mPage,
				PAGESIZE,"","", new HttpCallback<ListBean<HeTongItem>>() {
					@Override
					public void success(ListBean<HeTongItem> data) {
						if (seq != mRequestSeq) {
							return;
						}
						// A refresh throws away the pages kept so far before adding this one, so
						// the combined list starts again from page 1.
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
						// Undoes the page step taken in searchMore, so the next searchMore asks
						// for the same page again.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	public ArrayList<HeTongItem> getAllList() {
		ArrayList<HeTongItem> list;
		// Joins the kept pages in the order they arrived and skips pages whose data is null.
		if (mMoreResults.size() > 0) {
			list = new ArrayList<HeTongItem>();
			for (ListBean<HeTongItem> info : mMoreResults) {
				if (info.getData() != null) {
					list.addAll(info.getData());
				}
			}
		} else if (result != null && result.getData() != null) {
			list = (ArrayList<HeTongItem>) result.getData();
		} else {
			list = new ArrayList<HeTongItem>();
		}
		return list;
	}

	public boolean isLastPage() {
		return mPage >= this.getTotlePage();
	}

	/**
	 * Rounds up to whole pages: total 25 gives (24 / 10) + 1 = 3, total 10 gives 1, and a total of
	 * 0 or no response gives 0.
	 */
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

	public void clear() {
		mIsSearchMore = false;
		mMoreResults.clear();
		result=null;
	}
}
