/*
 * Request parameters for SpaceLiveModel, carrying the space owner's user id.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SpaceLiveParam extends TokenParam<SpaceLiveModel> {
    /**
     * Kept as a String and set only by the constructor; there is no setter.
     */
    private String spaceUserId;

    public SpaceLiveParam(String spaceUserId) {
        this.spaceUserId = spaceUserId;
    }
}
