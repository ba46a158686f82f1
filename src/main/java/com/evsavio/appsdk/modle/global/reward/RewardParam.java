/*
 * Reward-data request parameters carrying int film and film user IDs, set only in the constructor.
 */
package com.evsavio.appsdk.modle.global.reward;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 请求打赏数据接口及参数
 */
public class RewardParam extends TokenParam{

	private int filmId;
	
	private int filmUserId;

	public RewardParam(int filmId, int filmUserId) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
	}
}
