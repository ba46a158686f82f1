/*
 * Request that names a source to remove from a society, given as a society id string and a source
 * id string.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyDeleteSourceParam extends TokenParam {
    private String unionId;
    private String sourceId;

    public SocietyDeleteSourceParam(String unionId, String sourceId) {
        this.unionId = unionId;
        this.sourceId = sourceId;
    }
}
