/*
 * Comment-item request parameters: film ID, comment ID, the film creator's user ID and a sort
 * mode.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VideoCommentItemParam extends TokenParam{

	/**
	 * 排序方式
	 */
	private int sort = 2;

	/**
	 * 视频ID
	 */
	private String filmId;
	
	/**
	 * 评论ID
	 */
	private long commentId;

	/**
	 * 视频生成者id
	 */
	private long filmUserId;
	
	/**
	 * The sort argument always overwrites the field's initial 2, so that default never survives
	 * construction; pass 2 explicitly to keep it.
	 */
	public VideoCommentItemParam(String filmId,long commentId, long filmUserId, int sort) {
		super();
		this.filmId = filmId;
		this.commentId = commentId;
		this.filmUserId = filmUserId;
		this.sort = sort;
	}

	
	
}
