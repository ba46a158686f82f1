/*
 * Paged reward-list request parameters: int film and film user IDs plus the page number pg, all
 * fixed at construction.
 */
package com.evsavio.appsdk.modle.global.reward;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 打赏详情列表的参数解析
 */
public class RewardListParam extends TokenParam{

	private int filmId;
	
	private int filmUserId;
	
	/**
	 * 需要显示的页码
	 */
	private int pg;

	public RewardListParam(int filmId, int filmUserId, int pg) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
		this.pg = pg;
	}

}
