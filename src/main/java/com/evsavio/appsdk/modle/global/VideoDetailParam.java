/*
 * Video playback detail request parameters carrying the film ID and the film user ID as Strings,
 * with setters so one instance can be pointed at another film.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**  
* 视频播放详细接口参数
*/ 
public class VideoDetailParam extends TokenParam{

	/**
	 * 视频ID
	 */
	private String filmId;
	
	private String filmUserId;

	public VideoDetailParam(String filmId, String filmUserId) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
	}

	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public String getFilmUserId() {
		return filmUserId;
	}

	public void setFilmUserId(String filmUserId) {
		this.filmUserId = filmUserId;
	}

	/**
	 * Gives VideoDetailParam{filmId='7', filmUserId='3'} for filmId "7" and filmUserId "3"; a null
	 * field prints as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "VideoDetailParam{" +
				"filmId='" + filmId + '\'' +
				", filmUserId='" + filmUserId + '\'' +
				'}';
	}
}
