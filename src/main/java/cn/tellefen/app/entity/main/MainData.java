/*
 * Bundles the lists for the home screen into one read-only object. It holds ads, projects as
 * MenDianItem, room types as HuXingItem, spaces as ChangDi, and three lists of NewsStory.
 */
package cn.tellefen.app.entity.main;

import cn.tellefen.app.entity.ADItem;
import cn.tellefen.app.entity.mendian.MenDianItem;
import cn.tellefen.app.entity.service.ChangDi;

import java.util.List;

/**
 * 首页数据
 */
public class MainData {

	private List<ADItem> ad;
	private List<MenDianItem> project;
	private List<HuXingItem> roomtype;
	private List<ChangDi> space;
	/**
	 * activity, story and news all use NewsStory, so all three feeds expose the same fields; any
	 * of the lists is null if it was never filled.
	 */
	private List<NewsStory> activity;
	private List<NewsStory> story;
	private List<NewsStory> news;

	public List<ADItem> getAd() {
		return ad;
	}

	public List<MenDianItem> getProject() {
		return project;
	}

	public List<HuXingItem> getRoomtype() {
		return roomtype;
	}

	public List<ChangDi> getSpace() {
		return space;
	}

	public List<NewsStory> getActivity() {
		return activity;
	}

	public List<NewsStory> getStory() {
		return story;
	}

	public List<NewsStory> getNews() {
		return news;
	}
}
