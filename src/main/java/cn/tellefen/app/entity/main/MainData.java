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
	private List<NewsStory> activity;
	private List<NewsStory> story;
	private List<NewsStory> news;

	public List<ADItem> getAd() {
		return ad;
	}

	public void setAd(List<ADItem> ad) {
		this.ad = ad;
	}

	public List<MenDianItem> getProject() {
		return project;
	}

	public void setProject(List<MenDianItem> project) {
		this.project = project;
	}

	public List<HuXingItem> getRoomtype() {
		return roomtype;
	}

	public void setRoomtype(List<HuXingItem> roomtype) {
		this.roomtype = roomtype;
	}

	public List<ChangDi> getSpace() {
		return space;
	}

	public void setSpace(List<ChangDi> space) {
		this.space = space;
	}

	public List<NewsStory> getActivity() {
		return activity;
	}

	public void setActivity(List<NewsStory> activity) {
		this.activity = activity;
	}

	public List<NewsStory> getStory() {
		return story;
	}

	public void setStory(List<NewsStory> story) {
		this.story = story;
	}

	public List<NewsStory> getNews() {
		return news;
	}

	public void setNews(List<NewsStory> news) {
		this.news = news;
	}
}
