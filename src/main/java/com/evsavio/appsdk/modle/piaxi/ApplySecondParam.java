/*
 * Request parameters that add front and back idCard picture strings to the name and idCard pair,
 * all fixed at construction, with the plain ApiModel as response type.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class ApplySecondParam  extends TokenParam<ApiModel>{

    private String name;
    private String idCard;
    private String idCardFrontPic;
    private String idCardBackPic;

    public ApplySecondParam(String name, String idCard, String idCardFrontPic, String idCardBackPic) {
        this.name = name;
        this.idCard = idCard;
        this.idCardFrontPic = idCardFrontPic;
        this.idCardBackPic = idCardBackPic;
    }
}
