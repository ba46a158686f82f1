/*
 * Names a union by String id and a member by int user id, in a TokenParam typed with ApiModel;
 * neither has a setter.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyDeleteMemberParam extends TokenParam<ApiModel> {
    private String unionId;
    private int memberUserId;

    public SocietyDeleteMemberParam(String unionId, int memberUserId) {
        this.unionId = unionId;
        this.memberUserId = memberUserId;
    }
}
