/*
 * Request that updates a society's join settings, typed to a plain ApiModel response. The four
 * values are stored exactly as passed.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietySettingParam extends TokenParam<ApiModel> {
    //公会id
    private String unionId;
    //申请方式
    private int applyType;
    //口令
    private String remark;
    //入会要求
    private String requirements;

    /**
     * applyType is a plain int, so no range is enforced here.
     */
    public SocietySettingParam(String unionId, int applyType, String remark, String requirements) {
        this.unionId = unionId;
        this.applyType = applyType;
        this.remark = remark;
        this.requirements = requirements;
    }
}
