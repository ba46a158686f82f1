/*
 * Carries one name string, with the raw ApiModel as TokenParam's type argument.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class CreateTagParam extends TokenParam<ApiModel> {
    private String name;

    public CreateTagParam(String name) {
        this.name = name;
    }
}
