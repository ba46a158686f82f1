/*
 * Request parameters for the tail section of a video detail, with String film and film user IDs
 * that setters can replace after construction.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * The type argument ties this parameter to VideoDetailTailModel as its response, while the other
 * param classes in this package extend the raw TokenParam.
 */
public class VideoDetaiTailParam extends TokenParam<VideoDetailTailModel>{
	
	/**
	 * 视频ID
	 */
	private String filmId;
	
	private String filmUserId;

	public VideoDetaiTailParam(String filmId, String filmUserId) {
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


}
