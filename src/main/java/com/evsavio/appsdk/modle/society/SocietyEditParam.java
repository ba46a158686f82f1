/*
 * Edit request for a society's name, summary, image and channel codes, keyed by society id and
 * typed to a plain ApiModel response.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyEditParam extends TokenParam<ApiModel> {
    private String unionId;
    private String unionName;
    private String summary;
    private String img;
    private String channelCodes;

    /**
     * All five values are stored as passed, and none is checked or given a default.
     */
    public SocietyEditParam(String unionId, String unionName, String summary, String img, String channelCodes) {
        this.unionId = unionId;
        this.unionName = unionName;
        this.summary = summary;
        this.img = img;
        this.channelCodes = channelCodes;
    }
}
