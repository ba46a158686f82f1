/*
 * Serializable main-page payload: a game count, a data version that starts as an empty string
 * rather than null, the carousel list, the remaining games and the external-games holder. Nothing
 * checks that count agrees with the lists.
 */
package com.mb.manage.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主页面元素封装类
 */
public class MengBaoMainData implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 游戏的数量 */
	private int count;
	/** 游戏数据的版本 */ 
	private String version = "";
	/** 顶部的轮播图 */
	private List<MengBaoAppDetails> carousel;
	/** 除轮播图以外的其他游戏 */
	private List<MengBaoAppDetails> games;
	/** 外链游戏 */
	private MengBaoExtApps extGames;
	
	public List<MengBaoAppDetails> getCarousel() {
		return carousel;
	}

	public int getCount() {
		return count;
	}
	
	public MengBaoExtApps getExtGames() {
		return extGames;
	}

	public List<MengBaoAppDetails> getGames() {
		return games;
	}

	public String getVersion() {
		return version;
	}

	public void setCarousel(List<MengBaoAppDetails> carousel) {
		this.carousel = carousel;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setExtGames(MengBaoExtApps extGames) {
		this.extGames = extGames;
	}

	public void setGames(List<MengBaoAppDetails> games) {
		this.games = games;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// The summary leaves out extGames and starts with its own fixed label.
		return "LinYouMainData [count=" + count + ", version=" + version + ", carousel=" + carousel + ", games=" + games
				+ "]";
	}
	
	
	
	
}
