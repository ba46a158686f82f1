/*
 * Advert request parameters for a playing video, holding the film ID and the film user ID as
 * Strings; both are set in the constructor and can be replaced later through setters.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VideoAdvertParam extends TokenParam{
	
	/**
	 * 视频ID
	 */
	private String filmId;
	
	private String filmUserId;

	public VideoAdvertParam(String filmId, String filmUserId) {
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
	 * Prints each ID in single quotes, so filmId "7" and filmUserId "3" give
	 * VideoAdvertParam{filmId='7', filmUserId='3'}, and a null field shows as 'null'.
	 */
	@Override
	public String toString() {
		return "VideoAdvertParam{" +
				"filmId='" + filmId + '\'' +
				", filmUserId='" + filmUserId + '\'' +
				'}';
	}
}
