/*
 * Extends the SDK's User with its own cover image, relation, follow, photo and fan count fields.
 * It overrides the matching getters and setters so they read and write these subclass fields.
 */
package com.renlevia.dubbingshow.entity;

public class UserExtends extends com.evsavio.appsdk.modle.user.User {
	@Override
	public int getFanscount() {
		return fanscount;
	}

	@Override
	public void setFanscount(int fanscount) {
		this.fanscount = fanscount;
	}

	@Override
	public int getFollowcount() {
		return followcount;
	}

	@Override
	public void setFollowcount(int followcount) {
		this.followcount = followcount;
	}

	@Override
	public String getCoverimage() {
		return coverimage;
	}

	@Override
	public void setCoverimage(String coverimage) {
		this.coverimage = coverimage;
	}

	@Override
	public int getPhotocount() {
		return photocount;
	}

	@Override
	public void setPhotocount(int photocount) {
		this.photocount = photocount;
	}

	@Override
	public int getRelation() {
		return relation;
	}

	@Override
	public void setRelation(int relation) {
		this.relation = relation;
	}

	private String coverimage;// 用户头像大图的缩略图

	/**
	 * Codes follow the field comment. The default 0 means mutual follow under that scheme, so an
	 * unset relation reads as mutual.
	 */
	private int relation; // 关注关系（-2:不是朋友，-1:对方关注我，1:我关注对方，0:双方互相关注）,

	private int followcount;// ‘关注的数量’

	private int photocount;// '相册数量',

	private int fanscount;// '粉丝数量',
}
