/*
 * Paged request bound to CourceListModel, whose data is a List of CourceListItem.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 我的漫画课程
 */
public class CourceListParam extends TokenParam<CourceListModel> {
    private int pg;

    public CourceListParam(int pg) {
        super();
        this.pg = pg;
    }
}
