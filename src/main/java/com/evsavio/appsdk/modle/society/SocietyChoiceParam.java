/*
 * Request that pairs a society id with a source id and stores both strings as given.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyChoiceParam extends TokenParam {
    private String unionId;
    private String sourceId;

    public SocietyChoiceParam(String unionId, String sourceId) {
        this.unionId = unionId;
        this.sourceId = sourceId;
    }
}
