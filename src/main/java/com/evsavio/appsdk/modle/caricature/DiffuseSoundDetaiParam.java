/*
 * Detail request for one comicId, bound to DiffuseSoundDetaiModel, whose data is a single
 * DiffuseSoundDetailItem.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 广播列表 详细
 */
public class DiffuseSoundDetaiParam extends TokenParam<DiffuseSoundDetaiModel> {
    private int comicId;

    public DiffuseSoundDetaiParam(int comicId) {
        super();
        this.comicId = comicId;
    }
}
