/*
 * Danmaku post parameters: film ID, film user ID, the text and a double time value, all set once
 * in the constructor; the field names use underscores, unlike the sibling param classes.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostDanmakuParam extends TokenParam{
	
	private String film_id;
	
	private long film_user_id;
	
	private String content;
	
	private double time;

	public PostDanmakuParam(String film_id, long film_user_id, String content, double time) {
		this.film_id = film_id;
		this.film_user_id = film_user_id;
		this.content = content;
		this.time = time;
	}
	
	
}
