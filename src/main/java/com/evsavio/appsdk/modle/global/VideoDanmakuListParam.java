/*
 * Danmaku-list request parameters with a String film ID and a long film user ID, set only by the
 * constructor.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VideoDanmakuListParam extends TokenParam{
	
	/**
	 * 视频ID
	 */
	private String filmId;
	
	/**
	 * 视频生产者ID
	 */
	private long filmUserId;

	public VideoDanmakuListParam(String filmId,long filmUserId) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
	}

}
