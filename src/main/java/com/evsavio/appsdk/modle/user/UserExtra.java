/*
 * Plain data holder, extending DataModel, for extra user profile values: counts, levels, flag-like
 * ints, lists of integer codes and several strings. Each field has a matching getter and setter
 * that pass values through untouched, and the snake_case field names carry over into accessor
 * names such as getGroup_push. A new instance has zero numbers, null strings and null lists, so
 * code reading requirements or powers must handle null before iterating.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class UserExtra extends DataModel {

    private int group_push;
    private String remark;
    /**
     * The list is stored by reference: setRequirements keeps the caller's list, and
     * getRequirements hands back that same object, so changes made through either side are seen by
     * both.
     */
    private List<Integer> requirements;
    private String brief;
    private String position;
    private int apply_type;
    private int union_count;
    private int album_count;
    private int invite_coopera_count;
    private int union_film_count;
    private String badge_url;
    /**
     * Shares its list by reference in the same way as requirements, and a null list stays null
     * rather than becoming empty.
     */
    private List<Integer> powers;
    /**
     * Flag-like fields here and below, including is_can_apply, is_novice, is_reward, exists_album
     * and is_complete_info, are ints, so any int is stored, not only 0 or 1.
     */
    private int is_vip;
    private String headoriginal;
    private int live_count;
    /**
     * Phone and birthday are kept as raw strings; no format is parsed or enforced.
     */
    private String phone;
    private String cp;
    private String birthday;
    private int is_can_apply;
    private String friendRemark;
    /**
     * Held as a string rather than a number, so it is stored exactly as given, including any
     * leading zeros.
     */
    private String group_id;
    /**
     * The only field with an explicit initializer; 0 matches the float default, so it changes
     * nothing but makes the zero start visible. As a float it keeps about seven significant
     * digits, so 12345678.9 is stored as 12345679.
     */
    private float gold2 = 0;
    private int perform_level;
    private int reward_status;
    private int scriptwriter_level;
    private int is_novice;
    private int is_reward;
    private int exists_album;
    private int is_complete_info;

    /**
     * Returns the int as stored; 0 also covers the never-set case, since an int cannot be null.
     */
    public int getGroup_push() {
        return group_push;
    }

    public void setGroup_push(int group_push) {
        this.group_push = group_push;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Integer> getRequirements() {
        return requirements;
    }

    public void setRequirements(List<Integer> requirements) {
        this.requirements = requirements;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public int getUnion_count() {
        return union_count;
    }

    public void setUnion_count(int union_count) {
        this.union_count = union_count;
    }

    public int getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(int album_count) {
        this.album_count = album_count;
    }

    public int getInvite_coopera_count() {
        return invite_coopera_count;
    }

    public void setInvite_coopera_count(int invite_coopera_count) {
        this.invite_coopera_count = invite_coopera_count;
    }

    public int getUnion_film_count() {
        return union_film_count;
    }

    public void setUnion_film_count(int union_film_count) {
        this.union_film_count = union_film_count;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public List<Integer> getPowers() {
        return powers;
    }

    public void setPowers(List<Integer> powers) {
        this.powers = powers;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getHeadoriginal() {
        return headoriginal;
    }

    public void setHeadoriginal(String headoriginal) {
        this.headoriginal = headoriginal;
    }

    public int getLive_count() {
        return live_count;
    }

    public void setLive_count(int live_count) {
        this.live_count = live_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIs_can_apply() {
        return is_can_apply;
    }

    public void setIs_can_apply(int is_can_apply) {
        this.is_can_apply = is_can_apply;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public float getGold2() {
        return gold2;
    }

    /**
     * Stores the value as given; negative values and NaN are accepted.
     */
    public void setGold2(float gold2) {
        this.gold2 = gold2;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    /**
     * The accessors here are not in field order, with scriptwriter_level before reward_status,
     * which does not affect behavior.
     */
    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public int getReward_status() {
        return reward_status;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public int getIs_novice() {
        return is_novice;
    }

    public void setIs_novice(int is_novice) {
        this.is_novice = is_novice;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public int getIs_complete_info() {
        return is_complete_info;
    }

    public void setIs_complete_info(int is_complete_info) {
        this.is_complete_info = is_complete_info;
    }

    public int getExists_album() {
        return exists_album;
    }

    public void setExists_album(int exists_album) {
        this.exists_album = exists_album;
    }

}
