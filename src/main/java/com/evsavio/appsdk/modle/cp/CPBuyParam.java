/*
 * Holds a single integer propType code and is typed against plain ApiModel with no specific
 * payload.
 */
package com.evsavio.appsdk.modle.cp;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class CPBuyParam extends TokenParam<ApiModel> {

    private int propType;

    public CPBuyParam(int propType) {
        this.propType = propType;
    }
}
