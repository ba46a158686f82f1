/*
 * Data model for a union's gold: a whole-number total, a float total and a list of account
 * entries. Each AccountsBean entry describes one gold change, with its amount, type, remark, date
 * text and the user it concerns. Fields use snake_case names with plain getters and setters that
 * store and return values directly, with no copying or validation.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class SocietyGoldItem extends DataModel {

    /**
     * Whole-number total, kept apart from the fractional gold2 total.
     */
    private long gold;
    /**
     * Float keeps about seven significant digits, so large totals lose precision, e.g. 16777217 is
     * stored as 16777216.
     */
    private float gold2;
    /**
     * Null until set; nothing here creates an empty list, so callers should check for null before
     * iterating.
     */
    private List<AccountsBean> gold_list;
    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public float getGold2() {
        return gold2;
    }

    public void setGold2(float gold2) {
        this.gold2 = gold2;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object.
     */
    public List<AccountsBean> getGold_list() {
        return gold_list;
    }

    public void setGold_list(List<AccountsBean> gold_list) {
        this.gold_list = gold_list;
    }

    /**
     * One gold record; being a static nested class, it can be created without a SocietyGoldItem
     * instance.
     */
    public static class AccountsBean {

        private int change_type;
        private String content;
        /**
         * Float amount, so an entry may hold a fraction even though the outer gold total is a
         * long.
         */
        private float gold_count;
        private int gold_type;
        private String remark;
        /**
         * Date kept as a String; no parsing or format check happens here.
         */
        private String date;
        private int user_id;
        private String user_name;
        private String user_head;
        private int union_type;
        /**
         * verified and is_vip are ints rather than booleans, so any int value is kept as is.
         */
        private int verified;
        private int is_vip;

        public int getGold_type() {
            return gold_type;
        }

        public void setGold_type(int gold_type) {
            this.gold_type = gold_type;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public int getUnion_type() {
            return union_type;
        }

        public void setUnion_type(int union_type) {
            this.union_type = union_type;
        }

        public int getVerified() {
            return verified;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        public int getChange_type() {
            return change_type;
        }

        public void setChange_type(int change_type) {
            this.change_type = change_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getGold_count() {
            return gold_count;
        }

        public void setGold_count(float gold_count) {
            this.gold_count = gold_count;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

    }
}
