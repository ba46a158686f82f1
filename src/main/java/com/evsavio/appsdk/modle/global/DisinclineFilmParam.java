/*
 * Parameters for the request tagged with the api/Film/PostDisinclineFilm path, taking the film ID
 * as a String and the film user ID as a long, both set once in the constructor.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("api/Film/PostDisinclineFilm")
public class DisinclineFilmParam extends TokenParam{
	
	String filmId;
	
	long filmUserId;

	public DisinclineFilmParam(String filmId, long filmUserId) {
		super();
		this.filmId = filmId;
		this.filmUserId = filmUserId;
	}

	
}
