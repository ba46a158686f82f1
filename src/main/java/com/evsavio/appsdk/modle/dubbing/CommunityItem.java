/*
 * Groups two lists for one response: the user's own entries as MyBean and recommended entries as
 * CommunityRecommendItem. The getters return the stored list references themselves, so callers
 * share them and can change them, and a list that was never filled is null.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class CommunityItem extends DataModel {
    private List<MyBean> my;
    private List<CommunityRecommendItem> recommend;

    public List<MyBean> getMy() {
        return my;
    }

    public List<CommunityRecommendItem> getRecommend() {
        return recommend;
    }

    /**
     * Most fields are read-only, but lastDate, newCount and lastMsg have setters, so calling code
     * can update those three in place on an existing entry without building a new one.
     */
    public static class MyBean {
        private String groupId;
        private String lastDate;
        private int newCount;
        private String lastMsg;
        private String user_name;
        private String user_head;
        private int verified;
        private int role;
        /**
         * powers holds boxed Integer values, so an element can be null and unboxing it to int
         * would then throw a NullPointerException.
         */
        private List<Integer> powers;
        private int user_id;

        public String getGroupId() {
            return groupId;
        }

        public String getLastDate() {
            return lastDate;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public String getLastMsg() {
            return lastMsg;
        }

        public void setLastMsg(String lastMsg) {
            this.lastMsg = lastMsg;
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

        public int getRole() {
            return role;
        }

        public List<Integer> getPowers() {
            return powers;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
