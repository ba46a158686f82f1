/*
 * Carries a circle title plus tags and an int isPrivate on top of TokenParam.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CreateCirclesParam extends TokenParam {
    private String title;
    private String tags;
    private int isPrivate;

    /**
     * Title-only form leaves tags null and isPrivate at 0.
     */
    public CreateCirclesParam(String title) {
        this.title = title;
    }

    public CreateCirclesParam(String title, String tags, int isPrivate) {
        this.title = title;
        this.tags = tags;
        this.isPrivate = isPrivate;
    }
}
