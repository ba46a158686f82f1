/*
 * Request parameters holding a film user ID and an album ID, both ints; with no setters, the
 * constructor is the only place they are set.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DetailAlbumFilmParam extends TokenParam{
	
	/**
	 * 视频UserID
	 */
	private int filmUserId;
	
	/**
	 * 合集id
	 */
	private int albumId;

	public DetailAlbumFilmParam(int filmUserId, int albumId) {
		super();
		this.filmUserId = filmUserId;
		this.albumId = albumId;
	}
	
	
}
