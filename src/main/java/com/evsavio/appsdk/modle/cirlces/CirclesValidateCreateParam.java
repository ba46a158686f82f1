/*
 * Carries one title string on top of TokenParam, fixed by the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesValidateCreateParam extends TokenParam {
    private String title;

    public CirclesValidateCreateParam(String title) {
        this.title = title;
    }
}
