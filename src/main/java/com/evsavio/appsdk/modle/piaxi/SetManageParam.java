/*
 * Token-carrying request holding a live room id, the id of the user to manage and an int setting
 * type. All three are fixed at construction.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SetManageParam extends TokenParam
{
    private int liveId;
    // 管理用户id
    private int manageUserId;
    // 设置类型
    private int type;

    public SetManageParam(int liveId, int manageUserId, int type)
    {
        this.liveId = liveId;
        this.manageUserId = manageUserId;
        this.type = type;
    }
}
