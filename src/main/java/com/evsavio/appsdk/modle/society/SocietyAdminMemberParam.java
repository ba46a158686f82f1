/*
 * Bundles a union id, a member's int user id and a powers string in a TokenParam typed with
 * ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyAdminMemberParam extends TokenParam<ApiModel> {
    private String unionId;
    private int memberUserId;
    /**
     * Stored as given, with no check on the format of the powers value.
     */
    private String powers;

    public SocietyAdminMemberParam(String unionId, int memberUserId, String powers) {
        this.unionId = unionId;
        this.memberUserId = memberUserId;
        this.powers = powers;
    }
}
