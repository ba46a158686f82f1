/*
 * Reward summary: a total count plus lists of the newest and the VIP rewarding users. Setters
 * store the given list reference and getters return it unchanged, so each list stays null until it
 * is set, and count is not tied to either list's size.
 */
package com.evsavio.appsdk.modle.global.reward;

import java.util.List;

/**
 * 打赏详情实体类
 */
public class RewardInfo {

	/**
	 * 共打赏的次数
	 */
	private int count;
	
	/**
	 * 最新的打赏用户
	 */
	private List<RewardUserNew> news;

	/**
	 * VIP用户
	 */
	private List<RewardUserVIP> vips;

	public List<RewardUserNew> getNews() {
		return news;
	}

	public void setNews(List<RewardUserNew> news) {
		this.news = news;
	}

	public List<RewardUserVIP> getVips() {
		return vips;
	}

	public void setVips(List<RewardUserVIP> vips) {
		this.vips = vips;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
