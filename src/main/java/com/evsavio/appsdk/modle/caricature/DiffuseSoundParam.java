/*
 * Paged list request by type, bound to DiffuseSoundModel, whose data is a List of
 * DiffuseSoundItem. type and pg are both ints, so their order matters.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 广播列表
 * 请求类型
 */
public class DiffuseSoundParam extends TokenParam<DiffuseSoundModel> {
    private int type;
    private int pg;

    public DiffuseSoundParam(int type, int pg) {
        super();
        this.type = type;
        this.pg = pg;
    }

}
