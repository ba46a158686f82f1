/*
 * Plain data holder: a DataModel with numeric, text and integer flag fields plus a list of nested
 * AccountsBean records. Each field has one getter and one setter that read or replace it directly,
 * with no checks or conversion. PostalModel in this package uses it as its ApiModel type argument.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class PostalItem extends DataModel{

    /**
     * Unset int and double fields read back as 0 and unset String fields as null, so a zero from a
     * getter cannot be told apart from a value never set.
     */
    private int can_apply;
    private String apply_desc;
    /**
     * apply_count, rate and count are separate doubles; nothing here relates them, so any figure
     * combining them is worked out by callers.
     */
    private double apply_count;
    private double rate;
    private String mobile;
    private int reward_status;
    private double count;
    private String apply_time;
    private String alipay;

    /**
     * Stays null until setAccounts is called, so callers iterating it must handle null as well as
     * an empty list.
     */
    private List<AccountsBean> accounts;

    public int getCan_apply() {
        return can_apply;
    }

    public void setCan_apply(int can_apply) {
        this.can_apply = can_apply;
    }

    public String getApply_desc() {
        return apply_desc;
    }

    public void setApply_desc(String apply_desc) {
        this.apply_desc = apply_desc;
    }

    public double getApply_count() {
        return apply_count;
    }

    public void setApply_count(double apply_count) {
        this.apply_count = apply_count;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getReward_status() {
        return reward_status;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<AccountsBean> getAccounts() {
        return accounts;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list change this
     * object's accounts too.
     */
    public void setAccounts(List<AccountsBean> accounts) {
        this.accounts = accounts;
    }

    /**
     * Static nested record for one entry of accounts; it needs no outer PostalItem instance and,
     * unlike the outer class, does not extend DataModel.
     */
    public static class AccountsBean {
        private double gold_count;
        private int change_type;
        private String remark;
        private int status;
        private String date;
        /**
         * user_id is a String while object_user_id below is a long, so comparing the two ids needs
         * an explicit conversion.
         */
        private String user_id;
        private String user_name;
        private String user_head;
        private int union_type;
        private int verified;

        /**
         * These four fields are declared apart from the rest and their accessors come first in the
         * class; the placement has no effect on behavior.
         */
        private int is_vip;
        private String object_id;
        private long object_user_id;
        private String content;

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public long getObject_user_id() {
            return object_user_id;
        }

        public void setObject_user_id(long object_user_id) {
            this.object_user_id = object_user_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getGold_count() {
            return gold_count;
        }

        public void setGold_count(double gold_count) {
            this.gold_count = gold_count;
        }

        public int getChange_type() {
            return change_type;
        }

        public void setChange_type(int change_type) {
            this.change_type = change_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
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
    }

}
