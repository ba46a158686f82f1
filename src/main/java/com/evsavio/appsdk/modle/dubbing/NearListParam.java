/*
 * Request parameters for the nearby dubbing list, typed against NearListModel, holding a page
 * number, a gps string and t.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 获取附近的配音列表的TokenParam
 */
public class NearListParam  extends TokenParam<NearListModel>{
    private int pg;//页数
    private String gps;//位置
    private int t;
    public NearListParam(int pg,String gps,int t){
        this.pg=pg;
        this.gps=gps;
        this.t=t;

    }
}
