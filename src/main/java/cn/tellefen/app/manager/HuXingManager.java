/*
 * Pages through HuXingItem results from OthersService, ten per request, filtered by a city, area
 * and region id. getList stores the three ids and reloads page 1. searchMore reuses the stored ids
 * for the next page, and only when the last response's total shows more pages. Each request
 * captures a sequence number, and replies from older requests are dropped. Each page that loads is
 * kept, getAllList joins the kept pages, and result (the newest page) provides the total used for
 * paging.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.main.HuXingItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class HuXingManager {
	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;
	private boolean mIsSearchMore = false;
	private int mPage = 1;
	private int mRequestSeq = 0;
	/**
	 * The three filter ids start at "0" and are replaced on each getList call; searchMore always
	 * sends the ids from the most recent getList.
	 */
	private String mCityId = "0";
	private String mAreaId = "0";
	private String mRegion_id = "0";
	private List<ListBean<HuXingItem>> mMoreResults;
	private ListBean<HuXingItem> result;

	public HuXingManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<HuXingItem>>();
	}

	public void getList(String city_id,String area_id,String region_id,HttpCallback<ListBean<HuXingItem>> callback) {
		mIsSearchMore = false;
		mPage = 1;
		this.mCityId=city_id;
		this.mAreaId=area_id;
		this.mRegion_id=region_id;
		this.getList(mCityId,mAreaId,mRegion_id,callback, false);
	}

	public void searchMore(HttpCallback<ListBean<HuXingItem>> callback) {
		// No request is made, and the callback is not called, unless page mPage + 1 is within the
		// total, e.g. on page 1 with 12 items there are 2 pages, so page 2 loads.
		if (this.getTotlePage() >= (mPage + 1)) {
			mPage++;
			this.getList(mCityId,mAreaId,mRegion_id,callback, true);
		}
	}

	private void getList(String city_id,String area_id,String region_id,final HttpCallback<ListBean<HuXingItem>> callback, final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}

		final int seq = ++mRequestSeq;
		service.getHuXingList(city_id,area_id,region_id,mPage, PAGESIZE,
				new HttpCallback<ListBean<HuXingItem>>() {
					@Override
					public void success(ListBean<HuXingItem> data) {
						// Drops the reply if getList or searchMore has started a newer request
						// since this one was sent.
						if (seq != mRequestSeq) {
							return;
						}
						// Tests the captured parameter rather than the field; a refresh clears the
						// pages kept so far.
						if (!isSearchMore) {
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
						// A failed load-more moves mPage back one, so a retry asks for the same
						// page.
						if (mIsSearchMore) {
							mPage--;
						}
					}
				});
	}

	public ArrayList<HuXingItem> getAllList() {
		ArrayList<HuXingItem> list;
		if (mMoreResults.size() > 0) {
			list = new ArrayList<HuXingItem>();
			for (ListBean<HuXingItem> info : mMoreResults) {
				if (info.getData() != null) {
					list.addAll(info.getData());
				}
			}
		} else if (result != null && result.getData() != null) {
			list = (ArrayList<HuXingItem>) result.getData();
		} else {
			list = new ArrayList<HuXingItem>();
		}
		return list;
	}

	/**
	 * True before any response, because getTotlePage is then 0.
	 */
	public boolean isLastPage() {
		return mPage >= this.getTotlePage();
	}

	public int getTotlePage() {
		int totlePage = 0;
		// Ceiling division by PAGESIZE: total 21 gives (20 / 10) + 1 = 3 pages; total 0 gives 0.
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
