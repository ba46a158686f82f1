/*
 * Carries a single circleId string on top of TokenParam, set only in the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesSetTopParam extends TokenParam {
    private String circleId;

    public CirclesSetTopParam(String circleId) {
        this.circleId = circleId;
    }
}
