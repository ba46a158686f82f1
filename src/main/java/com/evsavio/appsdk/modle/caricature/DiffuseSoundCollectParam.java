/*
 * Request carrying one comicId, with the token fields filled first by super().
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 广播收藏
 */
public class DiffuseSoundCollectParam extends TokenParam {

    private int comicId;

    public DiffuseSoundCollectParam(int comicId) {
        super();
        this.comicId = comicId;
    }

}
