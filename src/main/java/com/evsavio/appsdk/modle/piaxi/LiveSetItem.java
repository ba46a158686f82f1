/*
 * Holds one user's entry for a live room as a plain data record extending DataModel: the room id,
 * a gag flag, identity fields such as id, name, head image and gender, and rank and status values.
 * Each field has a matching getter and setter that stores or returns the value unchanged, with no
 * validation or derived values. LiveSetModel wraps a List of these records as its API payload.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class LiveSetItem extends DataModel
{
    /// 直播id
    private int live_id;
    // 是否禁言
    private int is_gag;
    // 用户id
    private int user_id;
    // 用户昵称
    private String user_name;
    // 用户头像
    private String user_head;
    // 工会标志
    private int union_type;
    // 认证标志
    private int verified;
    // 表演级别
    private int perform_level;
    // 编剧级别
    private int scriptwriter_level;
    /**
     * No accessor checks or changes this value, and it stays 0 until set.
     */
    private int cp_value;
    // 徽章
    private String badge_url;
    // 性别
    private int gender;
    // 是否vip
    private int is_vip;

    /**
     * Each accessor pair below reads or writes one field directly; a field never set returns 0 if
     * it is an int and null if it is a String.
     */
    public int getLive_id()
    {
        return live_id;
    }

    public void setLive_id(int live_id)
    {
        this.live_id = live_id;
    }

    public int getIs_gag()
    {
        return is_gag;
    }

    public void setIs_gag(int is_gag)
    {
        this.is_gag = is_gag;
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

    public String getBadge_url()
    {
        return badge_url;
    }

    public void setBadge_url(String badge_url)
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
