/*
 * Watch-film request parameters under the api/Film/PostWatchFilm path, taking both the film ID and
 * the film user ID as ints.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("api/Film/PostWatchFilm")
public class WatchFilmParam extends TokenParam{

	int filmId;
	
	int filmUserId;

	public WatchFilmParam(int filmId, int filmUserId) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
	}

	
}
