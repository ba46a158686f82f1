/*
 * Like-request body carrying a single long film ID, set only through the constructor.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 点赞的协议体
 */
public class FilmPostGoodParam extends TokenParam{
	
	private long filmId;

	public FilmPostGoodParam(long filmId) {
		super();
		this.filmId = filmId;
	}

}
