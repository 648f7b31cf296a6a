/*
 * Loads the user's JiFenItem list from OthersService in pages of ten, wrapped in ListBean2. A
 * refresh via getList restarts at page 1, and searchMore fetches the next page only if the latest
 * total shows one. Both use the private getList, which tags each call with a sequence number so
 * that late replies from older calls change nothing. Pages that load are kept in mMoreResults for
 * getAllList; result keeps the latest response for page counting.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean2;
import cn.tellefen.app.entity.main.JiFenItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class JiFenManager {
	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private int mRequestSeq = 0;
	private List<ListBean2<JiFenItem>> mMoreResults;
	/**
	 * The latest response; its total sets how many pages searchMore may reach.
	 */
	private ListBean2<JiFenItem> result;
	public JiFenManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean2<JiFenItem>>();
	}

	public void getList(HttpCallback<ListBean2<JiFenItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean2<JiFenItem>> callback) {
		// Skipped silently, with no callback, when page mPage + 1 does not exist, including before
		// the first response.
		if (this.getTotlePage() >= (mPage + 1)) {
			mPage++;
			this.getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean2<JiFenItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}

		final int seq = ++mRequestSeq;
		service.getMyJiFenList( mPage, PAGESIZE,
				new HttpCallback<ListBean2<JiFenItem>>() {
					@Override
					public void success(ListBean2<JiFenItem> data) {
						// Ignores replies from a request that a newer request has replaced.
						if (seq != mRequestSeq) {
							return;
						}
						// Clears the earlier pages only on a refresh, so load-more adds to them.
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
						// Steps the page back after a failed load-more so the next attempt repeats
						// it.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	public ArrayList<JiFenItem> getAllList() {
		ArrayList<JiFenItem> list;
		// Joins pages in arrival order and skips pages without data.
		if (mMoreResults.size() > 0) {
			list = new ArrayList<JiFenItem>();
			for (ListBean2<JiFenItem> info : mMoreResults) {
				if (info.getData() != null) {
					list.addAll(info.getData());
				}
			}
		} else if (result != null && result.getData() != null) {
			list = (ArrayList<JiFenItem>) result.getData();
		} else {
			list = new ArrayList<JiFenItem>();
		}
		return list;
	}

	public boolean isLastPage() {
		return mPage >= this.getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		// Total 10 gives (9 / 10) + 1 = 1 page and total 11 gives 2; total 0 gives 0.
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
