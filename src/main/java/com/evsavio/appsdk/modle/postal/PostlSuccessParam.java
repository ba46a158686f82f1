/*
 * Token-based parameter carrying a union id and a double count, both fixed by the constructor with
 * no accessors.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class PostlSuccessParam extends TokenParam<ApiModel> {
    private String unionId;
    private double count;

    public PostlSuccessParam(String unionId, double count) {
        this.unionId = unionId;
        this.count = count;
    }
}
