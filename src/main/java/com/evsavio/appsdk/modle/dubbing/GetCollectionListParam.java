/*
 * Collection-list request parameters holding a type code and a page number, both fixed once by the
 * constructor.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 获取收藏列表
 */
public class GetCollectionListParam extends TokenParam{

    private int type;
    private int pg;

    public  GetCollectionListParam( int type,int pg){
        this.type=type;
        this.pg=pg;
    }
}
