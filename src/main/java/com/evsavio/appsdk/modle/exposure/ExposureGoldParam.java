/*
 * Carries one object id string on top of what TokenParam holds.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExposureGoldParam extends TokenParam {

    private String objectId;

    public ExposureGoldParam(String id) {
        this.objectId = id;
    }

}
