/*
 * Carries one long id on top of TokenParam, set only by the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesHistoryDeleteParam extends TokenParam {
    private long id;

    public CirclesHistoryDeleteParam(long id) {
        this.id = id;
    }
}
