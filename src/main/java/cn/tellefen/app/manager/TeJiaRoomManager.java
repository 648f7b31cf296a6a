/*
 * Pages through a filtered list of TeJiaRoomItem from OthersService, ten items per request. The
 * public getList stores the thirteen filter values and loads page 1. searchMore then asks for the
 * next page with the same filters, but only while getTotlePage says one remains. Each reply is
 * kept in mMoreResults so getAllList can join every loaded page in order. mRequestSeq tags each
 * request, so only the reply to the newest one changes state or reaches its callback.
 */
package cn.tellefen.app.manager;

import android.content.Context;

import cn.tellefen.app.entity.ListBean;
import cn.tellefen.app.entity.tejiaroom.TeJiaRoomItem;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;

import java.util.ArrayList;
import java.util.List;

public class TeJiaRoomManager {

	public static final int PAGESIZE = 10;

	private Context mContext;
	private OthersService service;

	/**
	 * Latest page reply; its total drives getTotlePage. A null reply also nulls it, which leaves
	 * the page count at 0 until the next fresh load.
	 */
	private ListBean<TeJiaRoomItem> result;

	private boolean mIsSearchMore = false;
	/**
	 * One entry per loaded page, in arrival order. It is cleared when a page-1 reply arrives, not
	 * when the request is sent.
	 */
	private List<ListBean<TeJiaRoomItem>> mMoreResults;
	
	private int mPage = 1;
	/**
	 * Bumped on every request. Replies whose captured value no longer matches are dropped, so a
	 * slow earlier search cannot overwrite a newer one.
	 */
	private int mRequestSeq = 0;
	private String city_id;
	private String project_id;
	private String fangxing_id;
	private String house_type_id;
	private String paixu;
	private String price;
	private String area;
	private String fengge;
	private String chaoxiang;
	private String sign_month;
	private String tag_id;
	private String lat;
	private String lng;
	

	public TeJiaRoomManager(Context context) {
		mContext = context;
		service = new OthersService(mContext);
		mMoreResults = new ArrayList<ListBean<TeJiaRoomItem>>();
	}
	
	public void getList(String city_id, String project_id,
			String fangxing_id, String house_type_id,
			String paixu, String price, String area,
			String fengge, String chaoxiang, String sign_month, String tag_id, String lat, String lng,
			HttpCallback<ListBean<TeJiaRoomItem>> callback) {
		
		mIsSearchMore = false;
		mPage = 1;
		
		this.city_id = city_id;
		this.project_id = project_id;
		this.house_type_id = house_type_id;
		this.paixu = paixu;
		this.price = price;
		this.area = area;
		this.fengge = fengge;
		this.chaoxiang = chaoxiang;
		this.fangxing_id = fangxing_id;
		this.lat = lat;
		this.lng = lng;
		this.sign_month = sign_month;
		this.tag_id = tag_id;
		
		getList(callback, false);
	}
	
	public void searchMore(HttpCallback<ListBean<TeJiaRoomItem>> callback) {
		// Needs a page-1 reply first: with no result the page count is 0, so nothing is sent and
		// no callback runs. With 25 items there are 3 pages, so it advances from page 1 or 2 and
		// does nothing from page 3.
		if (getTotlePage() >= mPage + 1) {
			mPage++;
			getList(callback, true);
		}
	}

	private void getList(final HttpCallback<ListBean<TeJiaRoomItem>> callback,
			final boolean isSearchMore) {
		mIsSearchMore = isSearchMore;
		if (!isSearchMore) {
			mPage = 1;
		}
		final int seq = ++mRequestSeq;
		service.getTeJiaRoomList(city_id, project_id, fangxing_id, house_type_id, paixu, price, area, fengge, chaoxiang, sign_month, tag_id, lat, lng, mPage, PAGESIZE,
				new HttpCallback<ListBean<TeJiaRoomItem>>() {

					@Override
					public void success(ListBean<TeJiaRoomItem> data) {
						// The stale-reply check comes before any state change.
						if (seq != mRequestSeq) {
							return;
						}
						// mIsSearchMore was set by the newest request, and since stale replies
						// were dropped above, that request is this one.
						if (!mIsSearchMore){
							mMoreResults.clear();
						}
						if (data != null){
							mMoreResults.add(data);
						}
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
						// Rolling back after a failed load-more lets the next searchMore ask for
						// the same page again. The callback runs first, so getCurrentPage inside
						// it still shows the failed page.
						if (mIsSearchMore){
							mPage--;
						}
					}
				});
	}

	public ArrayList<TeJiaRoomItem> getAllList(){
		ArrayList<TeJiaRoomItem> list;
		// Builds a fresh list from all stored pages, so changes to it do not touch the stored
		// data.
		if (mMoreResults.size() > 0){
			list = new ArrayList<TeJiaRoomItem>();
			for (ListBean<TeJiaRoomItem> info : mMoreResults) {
				if (info.getData() != null){
					list.addAll(info.getData());
				}
			}
		}else if (result != null && result.getData() != null){
			list = (ArrayList<TeJiaRoomItem>) result.getData();
		}else{
			list = new ArrayList<TeJiaRoomItem>();
		}
		return list;
	}
	
	public boolean isLastPage() {
		return mPage >= getTotlePage();
	}
	
	public int getTotlePage() {
		int totlePage = 0;
		if (result != null && result.getTotal() != 0){
			// Rounds up: a total of 25 gives 24 / 10 + 1 = 3, a total of 10 gives 1, and a total
			// of 0 leaves 0 pages.
			totlePage = (result.getTotal() - 1) / PAGESIZE + 1;
		}
		return totlePage;
	}
	
	public int getCurrentPage(){
		return mPage;
	}
	
	/**
	 * mPage and mRequestSeq are left as they are, so a reply still in flight is accepted and
	 * refills the pages.
	 */
	public void clear(){
		mIsSearchMore = false;
		mMoreResults.clear();
		result = null;
	}
	
}
