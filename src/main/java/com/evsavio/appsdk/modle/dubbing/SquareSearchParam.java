/*
 * Square search request bound by HttpUri to the api/Coopera/Square path, carrying page and
 * keywords; both gender filters stay 0.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("api/Coopera/Square")
public class SquareSearchParam extends TokenParam {

    private int userGender=0;//用户性别：0不拘，1男，2女
    private int roleGender=0;//主角性别：0不拘，1男，2女

    /**
     * AppSdk.getVersion() is read once per instance, as it is constructed.
     */
    private String v=AppSdk.getVersion();
    private int pg;//页数
    private String keywords;

    public SquareSearchParam (int pg,String keywords){
        this.pg=pg;
        this.keywords=keywords;
    }
}
