/*
 * Society creation request with title, phone, code, group number and tags, typed to a plain
 * ApiModel response.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyCreateSuccessOldParam extends TokenParam<ApiModel> {
    private String title;
    private String mobile;
    private String qq;
    private String code;
    private String tags;

    public SocietyCreateSuccessOldParam(String title) {
        this.title = title;
    }

    /**
     * The arguments come in the order title, mobile, code, qq, tags, which differs from the field
     * order, so callers must pass code before qq.
     */
    public SocietyCreateSuccessOldParam(String title, String mobile, String code, String qq, String tags) {
        this.title = title;
        this.mobile = mobile;
        this.code = code;
        this.qq = qq;
        this.tags = tags;
    }
}
