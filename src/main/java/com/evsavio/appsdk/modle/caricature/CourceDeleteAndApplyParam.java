/*
 * Request carrying only a comicId beside the token fields that TokenParam fills in.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CourceDeleteAndApplyParam extends TokenParam {
    private int comicId;

    public CourceDeleteAndApplyParam(int comicId) {
        super();
        this.comicId = comicId;
    }

}
