/*
 * Pages through the list returned by OthersService.getXianZhiList, PAGESIZE items at a time.
 * getList restarts at page 1 and drops collected pages; searchMore requests the next page only
 * while the total allows, and every successful page is kept in mMoreResults so getAllList can
 * flatten them. A sequence number drops replies from superseded requests, and a failed next-page
 * request rolls the page counter back.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.quanzi.QuanziXianZhi;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class XianzhiManager {

	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;

	private ListBean<QuanziXianZhi> result;

	/**
	 * Mode of the request in flight; the callbacks read it to decide whether to clear collected
	 * pages or roll back the page.
	 */
	private boolean mIsSearchMore = false;
	private List<ListBean<QuanziXianZhi>> mMoreResults;
	
	private int mPage = 1;
	/**
	 * Raised for each request; a reply whose captured seq differs is ignored, so a late page-2
	 * reply cannot land after a refresh.
	 */
	private int mRequestSeq = 0;

	public XianzhiManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<QuanziXianZhi>>();
	}

	public void getList(HttpCallback<ListBean<QuanziXianZhi>> callback) {

		mIsSearchMore = false;
		mPage = 1;
		getList(callback, false);
	}
	
	public void searchMore(HttpCallback<ListBean<QuanziXianZhi>> callback) {
		// Example: total 23 gives 3 pages; at mPage 3 the check 3 >= 4 fails, so no request is
		// made and the callback is never called.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<QuanziXianZhi>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getXianZhiList(mPage, PAGESIZE,
				new HttpCallback<ListBean<QuanziXianZhi>>() {

					@Override
					public void success(ListBean<QuanziXianZhi> data) {
						if (seq != mRequestSeq){
							return;
						}
						// A fresh load replaces collected pages; a next page appends to them.
						if (!mIsSearchMore){
							mMoreResults.clear();
						}
						if (data != null){
							mMoreResults.add(data);
						}
						// result holds the latest page, whose total getTotlePage reads.
						result = data;
						if (callback != null){
							callback.success(data);
						}
					}

					@Override
					public void error(Exception e) {
						if (seq != mRequestSeq){
							return;
						}
						if (callback != null){
							callback.error(e);
						}
						// Undo the increment from searchMore so the same page is asked for again
						// next time.
						if (mIsSearchMore){
							mPage--;
						}
					}
				});
	}

	public ArrayList<QuanziXianZhi> getAllList(){
		ArrayList<QuanziXianZhi> list;
		// Builds a new list on each call from every collected page, in the order they arrived.
		if (mMoreResults.size() > 0){
			list = new ArrayList<QuanziXianZhi>();
			for (ListBean<QuanziXianZhi> info : mMoreResults) {
				if (info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else if (result != null && result.getData() != null){
			list = (ArrayList<QuanziXianZhi>) result.getData();
		}else{
			list = new ArrayList<QuanziXianZhi>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		// Before any reply the page count is 0, so the first page already counts as the last.
		return mPage >= getTotlePage();
	}
	
	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0){
			// Ceiling division: total 20 gives 19 / 10 + 1 = 2 pages, total 21 gives 3.
			totlePage = (result.getTotal() - 1) / PAGESIZE + 1;
		}
		return totlePage;
	}

}
