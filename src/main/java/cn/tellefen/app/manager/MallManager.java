/*
 * Pages through GoodsNew items from OthersService for one menu id, ten per request. getList stores
 * the menu id and reloads from page 1, and searchMore uses the stored id to fetch the next page
 * while the latest total shows one exists. Both go through the private getList, where a sequence
 * number stops replies from older requests changing state. Each page that loads is kept for
 * getAllList, and the newest response in result drives getTotlePage and isLastPage.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class MallManager {
	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private int mRequestSeq = 0;
	/**
	 * Set by each getList and reused by searchMore, so load-more stays in the last requested menu;
	 * "0" until getList is called.
	 */
	private String menu_id="0";
	private List<ListBean<GoodsNew>> mMoreResults;
	private ListBean<GoodsNew> result;
	public MallManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<GoodsNew>>();
	}

	public void getList(String menu_id,HttpCallback<ListBean<GoodsNew>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.menu_id=menu_id;
		this.getList(callback, false);
	}

	public void searchMore(HttpCallback<ListBean<GoodsNew>> callback) {
		// Loads the next page only if it exists, e.g. mPage 1 and 15 goods give 2 pages, so page 2
		// is fetched. Otherwise returns without calling the callback.
		if (this.getTotlePage() >= (mPage + 1)) {
			mPage++;
			this.getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<GoodsNew>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}

		final int seq = ++mRequestSeq;
		service.getMallGoodsList(menu_id, mPage,
				PAGESIZE, new HttpCallback<ListBean<GoodsNew>>() {
					@Override
					public void success(ListBean<GoodsNew> data) {
						// Only the reply to the most recent request may update the pages or reach
						// the caller.
						if (seq != mRequestSeq) {
							return;
						}
						// A refresh, such as one after the menu changes, drops the pages of the
						// previous query.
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
						// After a failed load-more the page goes back, so calling searchMore again
						// retries it.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	public ArrayList<GoodsNew> getAllList() {
		ArrayList<GoodsNew> list;
		if (mMoreResults.size() > 0) {
			list = new ArrayList<GoodsNew>();
			for (ListBean<GoodsNew> info : mMoreResults) {
				if (info.getData() != null) {
					list.addAll(info.getData());
				}
			}
		} else if (result != null && result.getData() != null) {
			list = (ArrayList<GoodsNew>) result.getData();
		} else {
			list = new ArrayList<GoodsNew>();
		}
		return list;
	}

	/**
	 * True while no response has arrived, since the page count is then 0.
	 */
	public boolean isLastPage() {
		return mPage >= this.getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0) {
			// Total 15 gives (14 / 10) + 1 = 2 pages; a total of 0 gives 0.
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
