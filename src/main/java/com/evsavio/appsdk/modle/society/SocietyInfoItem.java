/*
 * Holds the full profile of one group. This covers identity and display fields, gold and reward
 * values, enable and download flags, counts of members, sources, films and fans, a notice, a
 * remark, a position and a brief. It also covers channel tags as TagSearchItem objects,
 * requirement codes, and a member_list of MemberListBean entries. Most fields have both getters
 * and setters, so a caller can build or patch an instance field by field. The exceptions, readable
 * through getters only, are union_type, gold_count, is_show_gold, source_count, download_enable
 * and brief.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;

import java.io.Serializable;
import java.util.List;

public class SocietyInfoItem extends DataModel {
    private int union_type;
    private String user_name;
    private String user_head;
    private int verified;
    private int user_id;
    private String badge_url;
    private String watermark_url;
    private String opening_url;
    /**
     * gold_count is a long, the only 64-bit counter here, so it can hold totals above 2147483647
     * that the int counts cannot.
     */
    private long gold_count;
    private int role;
    private String summary;
    /**
     * apply_type, reward_status, is_reward and is_enable are plain ints with setters, and the
     * class defines no constants for their values.
     */
    private int apply_type;
    private int reward_status;
    private int is_reward;
    private int is_show_gold;
    /**
     * Typed as TagSearchItem from the dubbing package, not as plain strings like MySocietyItem's
     * channels.
     */
    private List<TagSearchItem> channels;
    private String notice;
    private int member_count;
    private int source_count;
    private int film_count;
    private int is_enable;
    private int download_enable;
    /**
     * Its elements are the nested MemberListBean, which carries only user_head, is_vip and
     * verified values, not names or ids.
     */
    private List<MemberListBean> member_list;
    private int exists_album;
    private String remark;
    /**
     * Holds boxed Integer codes, so elements may be null, and the class does no lookup of their
     * meaning.
     */
    private List<Integer> requirements;
    private int fans_count;
    /**
     * position and brief are both strings, but only position has a setter.
     */
    private String position;
    private String brief;

    public int getUnion_type() {
        return union_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }

    public String getOpening_url() {
        return opening_url;
    }

    public void setOpening_url(String opening_url) {
        this.opening_url = opening_url;
    }

    public long getGold_count() {
        return gold_count;
    }

    public int getRole() {
        return role;
    }

    public String getSummary() {
        return summary;
    }

    public int getApply_type() {
        return apply_type;
    }

    public int getReward_status() {
        return reward_status;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public int getIs_show_gold() {
        return is_show_gold;
    }

    /**
     * Returns the stored list itself, so a caller adding to it changes this object. It is null on
     * a fresh instance because no constructor fills it.
     */
    public List<TagSearchItem> getChannels() {
        return channels;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getSource_count() {
        return source_count;
    }

    public int getFilm_count() {
        return film_count;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public int getDownload_enable() {
        return download_enable;
    }

    public List<MemberListBean> getMember_list() {
        return member_list;
    }

    public int getExists_album() {
        return exists_album;
    }

    public String getRemark() {
        return remark;
    }

    public List<Integer> getRequirements() {
        return requirements;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getPosition() {
        return position;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * This and the other count setters accept any int, including negatives, and nothing checks
     * them against member_list or against each other.
     */
    public void setFilm_count(int film_count) {
        this.film_count = film_count;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setMember_list(List<MemberListBean> member_list) {
        this.member_list = member_list;
    }

    public void setExists_album(int exists_album) {
        this.exists_album = exists_album;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequirements(List<Integer> requirements) {
        this.requirements = requirements;
    }

    /**
     * Also keeps the given reference rather than a copy.
     */
    public void setChannels(List<TagSearchItem> channels) {
        this.channels = channels;
    }

    /**
     * Implements Serializable, while the outer class extends DataModel. The marker lets Java
     * serialization write each element of member_list.
     */
    public static class MemberListBean implements Serializable {
        private String user_head;
        private int is_vip;
        private int verified;

        public String getUser_head() {
            return user_head;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getVerified() {
            return verified;
        }
    }
}
