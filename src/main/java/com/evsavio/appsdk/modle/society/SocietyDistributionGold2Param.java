/*
 * Same shape as SocietyDistributionGoldParam but with a float gold count: union id, member user
 * id, amount and remark in a TokenParam typed with ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyDistributionGold2Param extends TokenParam<ApiModel> {
    private String unionId;
    private int memberUserId;
    /**
     * A float, so fractional amounts such as 2.5 fit, which the long in
     * SocietyDistributionGoldParam cannot hold.
     */
    private float goldCount;
    private String remark;

    public SocietyDistributionGold2Param(String unionId, int memberUserId, float goldCount, String remark) {
        this.unionId = unionId;
        this.memberUserId = memberUserId;
        this.goldCount = goldCount;
        this.remark = remark;
    }
}
