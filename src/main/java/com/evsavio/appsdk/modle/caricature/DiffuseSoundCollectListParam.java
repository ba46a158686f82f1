/*
 * Paged request bound to DiffuseSoundCollectListModel, whose data is a List of
 * DiffuseSoundCollectListItem, with the token fields filled first.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 广播收藏列表接口请求参数
 */
public class DiffuseSoundCollectListParam extends TokenParam<DiffuseSoundCollectListModel> {
    private int pg;

    public DiffuseSoundCollectListParam(int pg) {
        super();
        this.pg = pg;
    }
}
