/*
 * Gathers the community home lists into one read-only object. ads holds ADItem, activities holds
 * QuanziActivity, secondhand holds QuanziXianZhi, circle holds QuanziHuati, and time holds
 * QuanziTime. Any list is null when it was not supplied.
 */
package cn.tellefen.app.entity.quanzi;

import java.util.List;

import cn.tellefen.app.entity.ADItem;

/**
 * 圈子首页: 广告, 活动, 闲置, 话题, 时光
 */
public class QuanziData {

	private List<ADItem> ads;
	private List<QuanziActivity> activities;
	private List<QuanziXianZhi> secondhand;
	private List<QuanziHuati> circle;
	private List<QuanziTime> time;

	public List<ADItem> getAds() {
		return ads;
	}

	public List<QuanziActivity> getActivities() {
		return activities;
	}

	public List<QuanziXianZhi> getSecondhand() {
		return secondhand;
	}

	public List<QuanziHuati> getCircle() {
		return circle;
	}

	public List<QuanziTime> getTime() {
		return time;
	}
}
