/*
 * Holds one notice as a mutable bean. It carries the notice's own id, type, status, date, text and
 * sender fields. It also carries two participant sides whose fields are prefixed rec_ and lau_
 * (user id, name, head string, gender, role), plus a coo_id, an audio URL and a linked SourceItem.
 * Each field has its own getter and setter pair with no checks or derived values, so a value read
 * back is the last one written. Instances are filled either by the ten-argument constructor or
 * field by field after the no-argument one, and no call order is needed.
 */
package com.renlevia.dubbingshow.entity;

public class CdNotice {
	private String rec_role;
	private String lau_role;
	private long notice_id;
	private long user_id;
	private String user_name;
	private int notice_type;
	private String date;
	private String notice_content;
	/**
	 * rec_userid and lau_userid are int while user_id is long, so copying a long id into them
	 * takes a narrowing cast that keeps only the low 32 bits once the value is above
	 * Integer.MAX_VALUE.
	 */
	private int rec_userid;

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	private int rec_gender;
	private String rec_username;
	private String rec_userhead;
	private int lau_userid;
	private String lau_username;
	private String lau_userhead;
	private int lau_gender;
	private long coo_id;
	private String audio_url;

	public SourceItem getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(SourceItem sourceItem) {
		this.sourceItem = sourceItem;
	}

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

	private int status;

	/**
	 * Leaves every field at its Java default until setters fill it: 0 for numbers, null for
	 * strings and for sourceItem.
	 */
	public CdNotice() {
	}

	public CdNotice(long notice_id, long user_id, String user_name,
			int notice_type, int status, long film_id, String film_url,
			String date, String notice_content, long coo_id) {
		// Only these eight fields are assigned here; the rec_ and lau_ fields, the roles,
		// audio_url and sourceItem stay 0 or null until their setters run.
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
