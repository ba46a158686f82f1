/*
 * Request parameter for a share URL and an int type, both fixed at construction with no accessors
 * in this class.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class ShareUrlParam  extends TokenParam<ApiModel> {
    private String url;
    private int type;
    public ShareUrlParam(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
