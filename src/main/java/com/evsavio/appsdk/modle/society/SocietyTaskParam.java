/*
 * Page request keyed by a society id and a page number, with no other fields.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 团队的动态任务
 **/
public class SocietyTaskParam extends TokenParam {
    private String unionId;
    private int pg;

    public SocietyTaskParam(String unionId, int pg) {
        this.unionId = unionId;
        this.pg = pg;
    }
}
