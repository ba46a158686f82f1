/*
 * Request carrying a single field named id rather than comicId, beside the inherited token fields.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 取消广播收藏
 */
public class DiffuseSoundDeleteCollectParam extends TokenParam {
    private int id;

    public DiffuseSoundDeleteCollectParam(int id) {
        super();
        this.id = id;
    }

}
