/*
 * Paged course-hall request bound to CourceHomeListModel, whose data is a single
 * CourceHomeListItem. pg comes before classId, and both are ints, so swapped arguments still
 * compile.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画课程大厅请求数据格式
 */
public class CourceHomeListParam extends TokenParam<CourceHomeListModel> {
    private int pg;
    private int classId;

    public CourceHomeListParam(int pg, int classId) {
        super();
        this.pg = pg;
        this.classId = classId;
    }
}
