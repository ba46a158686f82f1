/*
 * Holds one cooperation notice as a mutable bean. It has the same notice, rec_ and lau_
 * participant, role, coo_id, audio and SourceItem fields as CdNotice. It adds a film's id, title,
 * image URL, good count and film date, an invite text, privacy and read ints, two darenunion ints
 * and a showshade display flag. Each field has one getter and one setter that store and return the
 * value unchanged. Objects are built by the no-argument constructor plus setters, or by the
 * ten-argument constructor for the core notice fields followed by setters for the rest.
 */
package com.renlevia.dubbingshow.entity;

public class CooperFilmInfo {

	/**
	 * Starts false explicitly; because its getter is named isShowshade, JavaBeans-style tools see
	 * it as the boolean property showshade.
	 */
	private boolean showshade = false;
	private long notice_id;
	private long user_id;
	private String user_name;
	private int notice_type;
	private String date;
	private String notice_content;
	private int lau_darenunion; //被邀约者大咖类型
	private int rec_darenunion; //发起邀约者大咖类型
	private String inviteContent;
	/**
	 * rec_userid and lau_userid are int while user_id is long, so a long id above
	 * Integer.MAX_VALUE loses its high bits when cast into them.
	 */
	private int rec_userid;
	/**
	 * read and privacytype are plain ints with no range check, and any value written is returned
	 * as is.
	 */
	private int read;
	private int rec_gender;
	private int privacytype;
	private String rec_username;
	private String rec_userhead;
	private int lau_userid;
	private String lau_username;
	private String lau_userhead;
	private int lau_gender;
	private long coo_id;
	private String filmdate;
	private String audio_url;
	/**
	 * Written only by setFilmid; neither constructor assigns it, so it reads 0 until set.
	 */
	private long filmid;
	private String title;
	private String imageurl;
	private int goodcount;

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public int getPrivacytype() {
		return privacytype;
	}

	public void setPrivacytype(int privacytype) {
		this.privacytype = privacytype;
	}

	public int getLau_darenunion() {
		return lau_darenunion;
	}

	public void setLau_darenunion(int lau_darenunion) {
		this.lau_darenunion = lau_darenunion;
	}

	public int getRec_darenunion() {
		return rec_darenunion;
	}

	public void setRec_darenunion(int rec_darenunion) {
		this.rec_darenunion = rec_darenunion;
	}

	public boolean isShowshade() {
		return showshade;
	}

	public void setShowshade(boolean showshade) {
		this.showshade = showshade;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public long getFilmid() {
		return filmid;
	}

	public void setFilmid(long filmid) {
		this.filmid = filmid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getGoodcount() {
		return goodcount;
	}

	public void setGoodcount(int goodcount) {
		this.goodcount = goodcount;
	}

	public String getFilmdate() {
		return filmdate;
	}

	public void setFilmdate(String filmdate) {
		this.filmdate = filmdate;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public SourceItem getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(SourceItem sourceItem) {
		this.sourceItem = sourceItem;
	}

	/**
	 * Null until setSourceItem is called, since both constructors leave it unset.
	 */
	private SourceItem sourceItem;


	public String getRec_role() {
		return rec_role;
	}

	public void setRec_role(String rec_role) {
		this.rec_role = rec_role;
	}

	public String getLau_role() {
		return lau_role;
	}

	public void setLau_role(String lau_role) {
		this.lau_role = lau_role;
	}

	/**
	 * Declared after their accessors; field order in Java does not affect these getters and
	 * setters.
	 */
	private String rec_role;
	private String lau_role;
	
	public int getRec_userid() {
		return rec_userid;
	}

	public void setRec_userid(int rec_userid) {
		this.rec_userid = rec_userid;
	}

	public String getRec_username() {
		return rec_username;
	}

	public void setRec_username(String rec_username) {
		this.rec_username = rec_username;
	}

	public String getRec_userhead() {
		return rec_userhead;
	}

	public void setRec_userhead(String rec_userhead) {
		this.rec_userhead = rec_userhead;
	}

	public int getRec_gender() {
		return rec_gender;
	}

	public void setRec_gender(int rec_gender) {
		this.rec_gender = rec_gender;
	}

	public int getLau_userid() {
		return lau_userid;
	}

	public void setLau_userid(int lau_userid) {
		this.lau_userid = lau_userid;
	}

	public String getLau_username() {
		return lau_username;
	}

	public void setLau_username(String lau_username) {
		this.lau_username = lau_username;
	}

	public String getLau_userhead() {
		return lau_userhead;
	}

	public void setLau_userhead(String lau_userhead) {
		this.lau_userhead = lau_userhead;
	}

	public int getLau_gender() {
		return lau_gender;
	}

	public void setLau_gender(int lau_gender) {
		this.lau_gender = lau_gender;
	}

	public long getCoo_id() {
		return coo_id;
	}

	public void setCoo_id(long coo_id) {
		this.coo_id = coo_id;
	}

	/**
	 * Set by the ten-argument constructor or setStatus, and otherwise stays 0.
	 */
	private int status;

	/**
	 * Leaves showshade false and every other field at 0 or null.
	 */
	public CooperFilmInfo() {
	}

	public CooperFilmInfo(long notice_id, long user_id, String user_name,
                        int notice_type, int status, long film_id, String film_url,
                        String date, String notice_content, long coo_id) {
		// Assigns only these eight fields. The film fields, invite text, darenunion, privacy and
		// read ints, the rec_ and lau_ fields, roles, audio_url and sourceItem keep their defaults
		// until set.
		this.notice_id = notice_id;
		this.user_id = user_id;
		this.user_name = user_name;
		this.notice_type = notice_type;
		this.status = status;
		this.date = date;
		this.notice_content = notice_content;
		this.coo_id = coo_id;
	}

	public long getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(long notice_id) {
		this.notice_id = notice_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(int notice_type) {
		this.notice_type = notice_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}

}
