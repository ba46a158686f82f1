/*
 * Carries a device token and a page number under the path given in the HttpUri annotation.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/Source/GetSourceFavoriteList")
public class GuessSourceListParam extends TokenParam {

    String deviceToken;
    /**
     * pg is a plain int with no bounds check, so 0 or a negative value is stored as given.
     */
    int pg;

    public GuessSourceListParam(String deviceToken, int pg) {
        super();
        this.deviceToken = deviceToken;
        this.pg = pg;
    }

}
