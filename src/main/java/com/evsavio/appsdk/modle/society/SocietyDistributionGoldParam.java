/*
 * Carries a union id, member user id, whole-number gold count and remark in a TokenParam typed
 * with ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyDistributionGoldParam extends TokenParam<ApiModel> {
    private String unionId;
    private int memberUserId;
    /**
     * A long, so only whole amounts; SocietyDistributionGold2Param holds a float for fractional
     * ones.
     */
    private long goldCount;
    private String remark;

    public SocietyDistributionGoldParam(String unionId, int memberUserId, long goldCount, String remark) {
        this.unionId = unionId;
        this.memberUserId = memberUserId;
        this.goldCount = goldCount;
        this.remark = remark;
    }
}
