/*
 * Parameter object with user ids and a union id, extending TokenParam with the plain ApiModel as
 * type argument.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyAddCompeletParam extends TokenParam<ApiModel> {
    /**
     * All user ids are held as one String; nothing here splits or joins them.
     */
    private String userIds;
    private String unionId;

    public SocietyAddCompeletParam(String userIds, String unionId) {
        this.userIds = userIds;
        this.unionId = unionId;
    }
}
