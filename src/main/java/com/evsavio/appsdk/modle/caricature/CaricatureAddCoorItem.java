/*
 * A DataModel that carries two friend lists, one of UnionFriendListBean entries and one of
 * FollowFriendListBean entries, each reached through a plain getter and setter pair. The two
 * nested bean types declare the same twelve fields with the same accessors but share no base type,
 * so code that handles both must treat them separately or copy fields across. Nothing here
 * validates or copies: setters store the given reference as is, and any list or string left unset
 * stays null while int fields stay 0.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class CaricatureAddCoorItem extends DataModel
{
    /**
     * Holds the list exactly as passed to the setter, and the getter hands out that same
     * reference, so a change made to the list through either side is seen by both.
     */
    private List<UnionFriendListBean> union_friend_list;
    /**
     * Set independently of union_friend_list; either list may be null while the other is set.
     */
    private List<FollowFriendListBean> follow_friend_list;

    public List<UnionFriendListBean> getUnion_friend_list()
    {
        return union_friend_list;
    }

    public void setUnion_friend_list(List<UnionFriendListBean> union_friend_list)
    {
        this.union_friend_list = union_friend_list;
    }

    public List<FollowFriendListBean> getFollow_friend_list()
    {
        return follow_friend_list;
    }

    public void setFollow_friend_list(List<FollowFriendListBean> follow_friend_list)
    {
        this.follow_friend_list = follow_friend_list;
    }

    /**
     * Entry type for union_friend_list. The accessor names repeat the underscored field names
     * (getUser_id, getIs_vip), so a bean-property lookup sees the same names as the fields;
     * renaming a field alone leaves its accessors on the old name.
     */
    public static class UnionFriendListBean
    {
        /**
         * Every int field here accepts any value through its setter with no range check, and reads
         * as 0 until it is set.
         */
        private int right;
        private int user_id;
        private String user_name;
        private String user_head;
        private int union_type;
        private int verified;
        private int perform_level;
        private int scriptwriter_level;
        private int cp_value;
        /**
         * Typed as Object, so the setter accepts any value and callers must check its runtime type
         * before treating it as a string or any other form.
         */
        private Object badge_url;
        private int gender;
        private int is_vip;

        public int getRight()
        {
            return right;
        }

        public void setRight(int right)
        {
            this.right = right;
        }

        public int getUser_id()
        {
            return user_id;
        }

        public void setUser_id(int user_id)
        {
            this.user_id = user_id;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }

        public String getUser_head()
        {
            return user_head;
        }

        public void setUser_head(String user_head)
        {
            this.user_head = user_head;
        }

        public int getUnion_type()
        {
            return union_type;
        }

        public void setUnion_type(int union_type)
        {
            this.union_type = union_type;
        }

        public int getVerified()
        {
            return verified;
        }

        public void setVerified(int verified)
        {
            this.verified = verified;
        }

        public int getPerform_level()
        {
            return perform_level;
        }

        public void setPerform_level(int perform_level)
        {
            this.perform_level = perform_level;
        }

        public int getScriptwriter_level()
        {
            return scriptwriter_level;
        }

        public void setScriptwriter_level(int scriptwriter_level)
        {
            this.scriptwriter_level = scriptwriter_level;
        }

        public int getCp_value()
        {
            return cp_value;
        }

        public void setCp_value(int cp_value)
        {
            this.cp_value = cp_value;
        }

        public Object getBadge_url()
        {
            return badge_url;
        }

        public void setBadge_url(Object badge_url)
        {
            this.badge_url = badge_url;
        }

        public int getGender()
        {
            return gender;
        }

        public void setGender(int gender)
        {
            this.gender = gender;
        }

        public int getIs_vip()
        {
            return is_vip;
        }

        public void setIs_vip(int is_vip)
        {
            this.is_vip = is_vip;
        }
    }

    /**
     * Has the same twelve fields and accessors as UnionFriendListBean but is a separate class, so
     * an edit to one does not carry over to the other, and an instance of one cannot be passed
     * where the other is expected.
     */
    public static class FollowFriendListBean
    {
        private int right;
        private int user_id;
        private String user_name;
        private String user_head;
        private int union_type;
        private int verified;
        private int perform_level;
        private int scriptwriter_level;
        private int cp_value;
        /**
         * Object-typed like its counterpart in UnionFriendListBean; no conversion happens on set
         * or get.
         */
        private Object badge_url;
        private int gender;
        private int is_vip;

        public int getRight()
        {
            return right;
        }

        public void setRight(int right)
        {
            this.right = right;
        }

        public int getUser_id()
        {
            return user_id;
        }

        public void setUser_id(int user_id)
        {
            this.user_id = user_id;
        }

        public String getUser_name()
        {
            return user_name;
        }

        public void setUser_name(String user_name)
        {
            this.user_name = user_name;
        }

        public String getUser_head()
        {
            return user_head;
        }

        public void setUser_head(String user_head)
        {
            this.user_head = user_head;
        }

        public int getUnion_type()
        {
            return union_type;
        }

        public void setUnion_type(int union_type)
        {
            this.union_type = union_type;
        }

        public int getVerified()
        {
            return verified;
        }

        public void setVerified(int verified)
        {
            this.verified = verified;
        }

        public int getPerform_level()
        {
            return perform_level;
        }

        public void setPerform_level(int perform_level)
        {
            this.perform_level = perform_level;
        }

        public int getScriptwriter_level()
        {
            return scriptwriter_level;
        }

        public void setScriptwriter_level(int scriptwriter_level)
        {
            this.scriptwriter_level = scriptwriter_level;
        }

        public int getCp_value()
        {
            return cp_value;
        }

        public void setCp_value(int cp_value)
        {
            this.cp_value = cp_value;
        }

        public Object getBadge_url()
        {
            return badge_url;
        }

        public void setBadge_url(Object badge_url)
        {
            this.badge_url = badge_url;
        }

        public int getGender()
        {
            return gender;
        }

        public void setGender(int gender)
        {
            this.gender = gender;
        }

        public int getIs_vip()
        {
            return is_vip;
        }

        public void setIs_vip(int is_vip)
        {
            this.is_vip = is_vip;
        }
    }
}
