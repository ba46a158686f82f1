/*
 * Carries a push token, with the HttpUri annotation naming the Api/User/PostDeviceToken path.
 */
package com.evsavio.appsdk.modle.devicetoken;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/User/PostDeviceToken")
public class PostDeviceTokenParam extends TokenParam {

    /**
     * pushToken           推送token
     */
    public PostDeviceTokenParam(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * This field is package-private, unlike the private fields of the other parameter classes.
     */
    String pushToken;
}
