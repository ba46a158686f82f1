/*
 * Mutable record of one user entry, with a getter and a setter for each field and no logic of its
 * own. SearchUserModel binds its type parameter to a List of these. Values are stored as given
 * with no checks, so int fields read 0 and String fields read null until they are set.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class SearchUserItem extends DataModel {
    private int scriptwriter_level;//编剧等级
    /**
     * Like is_vip and verified, this is a raw int that this class does not interpret or bound.
     */
    private int cp_value;
    private String user_name;
    private String badge_url;
    private int is_vip;
    private int verified;
    private int perform_level;//等级
	/**
	 * relation is an int code and passes through unchanged; this class does not interpret it.
	 */
	private int relation;
	private int gender;//性别
	private String user_head;
	private int user_id;
	private int union_type; //联盟类型
	/**
	 * Reads 0 when never set, so a caller cannot tell "not set" from an explicit 0.
	 */
	private int live_id;//直播id

	/**
	 * Each accessor below reads or writes one field directly, with no side effects.
	 */
	public int getScriptwriter_level() {
		return scriptwriter_level;
	}

	public void setScriptwriter_level(int scriptwriter_level) {
		this.scriptwriter_level = scriptwriter_level;
	}

	public int getCp_value() {
		return cp_value;
	}

	public void setCp_value(int cp_value) {
		this.cp_value = cp_value;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getBadge_url() {
		return badge_url;
	}

	public void setBadge_url(String badge_url) {
		this.badge_url = badge_url;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public int getPerform_level() {
		return perform_level;
	}

	public void setPerform_level(int perform_level) {
		this.perform_level = perform_level;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns null unless setUser_head stored a value.
	 */
	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getUnion_type() {
		return union_type;
	}

	public void setUnion_type(int union_type) {
		this.union_type = union_type;
	}

	public int getLive_id() {
		return live_id;
	}

	/**
	 * Any int is accepted, including 0 and negative values.
	 */
	public void setLive_id(int live_id) {
		this.live_id = live_id;
	}
}
