/*
 * Holds an exposure count, a target object id and its owner id, both as Strings, plus a user id;
 * getters and setters cover the three fields declared here.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostExposureParam extends TokenParam {
    private int exposureCount;

    private String objectId;
    private String objectUserId;

    public PostExposureParam(int userId, String objectId, String objectUserId, int exposureCount) {
        this.exposureCount = exposureCount;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        // userId is inherited rather than declared here, and this class gives it no getter or
        // setter.
        this.userId = userId;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(String objectUserId) {
        this.objectUserId = objectUserId;
    }
}
