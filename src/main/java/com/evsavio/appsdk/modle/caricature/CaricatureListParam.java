/*
 * Paged request for one comic's list. It is bound to CaricatureListModel, whose data is a single
 * CaricatureListItem rather than a list.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画配音列表请求请求数据格式
 */
public class CaricatureListParam extends TokenParam<CaricatureListModel>{
    private int comicId;
    private int pg;

    public CaricatureListParam(int comicId, int pg) {
        super();
        this.comicId = comicId;
        this.pg = pg;
    }
}
