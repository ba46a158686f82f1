/*
 * Mutable record of one entry in a list, with a getter and a setter for each field and no logic of
 * its own. DubbingTableModel binds its type parameter to a List of these. Setters store values
 * exactly as given, with no range or null checks. Int fields read 0 and String fields read null
 * until they are set.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.DataModel;

public class DubbingTableItem extends DataModel {
    private int scriptwriter_level;//编剧等级
    private String badge_url;
    /**
     * is_vip, verified, coo_type and the other flags are plain ints, not booleans, so any value
     * passes through unchanged.
     */
    private int is_vip;
    private int perform_level;//演绎等级
	private int union_type;//联盟类型
	private String url;
	/**
	 * cp_value is stored as a raw int; this class never computes or bounds it.
	 */
	private int cp_value;
	private String user_name;
	/**
	 * Kept as an opaque String; nothing here parses or checks its contents.
	 */
	private String coo_bgm_params;
	private int coo_id;
	private int verified;
	private int coo_type;
	private int gender;//性别
	/**
	 * role is a String code while role_type is an int; each is stored on its own and nothing keeps
	 * the two consistent.
	 */
	private String role;//角色代号
	private String user_head;
	private int user_id;
	private int role_type;//角色标识
	private int audio_type;


	/**
	 * Each accessor below reads or writes one field directly, so a change to one field never
	 * affects another.
	 */
	public int getScriptwriter_level() {
		return scriptwriter_level;
	}

	public void setScriptwriter_level(int scriptwriter_level) {
		this.scriptwriter_level = scriptwriter_level;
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

	public int getPerform_level() {
		return perform_level;
	}

	public void setPerform_level(int perform_level) {
		this.perform_level = perform_level;
	}

	public int getUnion_type() {
		return union_type;
	}

	public void setUnion_type(int union_type) {
		this.union_type = union_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getCoo_bgm_params() {
		return coo_bgm_params;
	}

	public void setCoo_bgm_params(String coo_bgm_params) {
		this.coo_bgm_params = coo_bgm_params;
	}

	public int getCoo_id() {
		return coo_id;
	}

	public void setCoo_id(int coo_id) {
		this.coo_id = coo_id;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public int getCoo_type() {
		return coo_type;
	}

	public void setCoo_type(int coo_type) {
		this.coo_type = coo_type;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns null if setRole was never called and nothing else filled the field.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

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

	public int getRole_type() {
		return role_type;
	}

	public void setRole_type(int role_type) {
		this.role_type = role_type;
	}

	/**
	 * Returns the stored code, or 0 if it was never set.
	 */
	public int getAudio_type() {
		return audio_type;
	}

	public void setAudio_type(int audio_type) {
		this.audio_type = audio_type;
	}
}
