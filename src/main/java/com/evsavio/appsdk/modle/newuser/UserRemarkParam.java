/*
 * Parameters for setting a remark on another user, with a raw ApiModel response; values are fixed
 * at construction.
 */
package com.evsavio.appsdk.modle.newuser;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class UserRemarkParam extends TokenParam<ApiModel> {

    private int firndUserId;         //好友ID
    private String friendRemark;     //备注好友

    /**
     * The first argument is stored as firndUserId under that exact spelling.
     */
    public UserRemarkParam(int firndUserId, String friendRemark) {
        this.firndUserId = firndUserId;
        this.friendRemark = friendRemark;
    }
}
