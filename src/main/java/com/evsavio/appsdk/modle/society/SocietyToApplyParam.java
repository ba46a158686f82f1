/*
 * Request to apply to a society, carrying a remark plus film and video ids as strings, typed to a
 * plain ApiModel response.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyToApplyParam extends TokenParam<ApiModel> {
    private String unionId;
    private String remark;
    private String filmId;
    private String videoId;

    public SocietyToApplyParam(String unionId, String remark, String filmId, String videoId) {
        this.unionId = unionId;
        this.remark = remark;
        this.filmId = filmId;
        this.videoId = videoId;
    }
}
