/*
 * Plain data record, extending DataModel, for a user shown in a live room. It has the identity and
 * rank fields of LiveSetItem, but calls the badge field badge rather than badge_url. It has no
 * room id, gag flag or gender, and adds two boolean flags, isMasterAnchor and isShowGiftBox. Each
 * accessor reads or writes its field directly with no checks.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class LiveUser extends DataModel
{
    private String badge; // 徽章
    private int is_vip;
    private int cp_value;
    /**
     * The two boolean fields use is/set accessor names, isMasterAnchor() and setMasterAnchor(),
     * while the other fields use snake_case get/set names.
     */
    private boolean isMasterAnchor;
    private boolean isShowGiftBox;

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

    public String getBadge()
    {
        return badge;
    }

    public void setBadge(String badge)
    {
        this.badge = badge;
    }

    public int getIs_vip()
    {
        return is_vip;
    }

    public void setIs_vip(int is_vip)
    {
        this.is_vip = is_vip;
    }

    public int getCp_value()
    {
        return cp_value;
    }

    public void setCp_value(int cp_value)
    {
        this.cp_value = cp_value;
    }

    public boolean isMasterAnchor()
    {
        return isMasterAnchor;
    }

    public void setMasterAnchor(boolean masterAnchor)
    {
        // No this. prefix is needed because the parameter name masterAnchor differs from the field
        // name.
        isMasterAnchor = masterAnchor;
    }

    public boolean isShowGiftBox()
    {
        return isShowGiftBox;
    }

    public void setShowGiftBox(boolean showGiftBox)
    {
        isShowGiftBox = showGiftBox;
    }

    /**
     * Unset int fields read as 0 and unset String fields as null, since nothing here gives them
     * defaults.
     */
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
}
