/*
 * Carries an int pg and a long sourceId as a TokenParam subtype, both supplied at construction and
 * replaceable afterwards through the setters.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceFileParam extends TokenParam {
    private int pg;
    private long sourceId;

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * The only constructor, so every instance needs both values up front; Java adds no no-arg
     * constructor once this one is declared.
     */
    public SourceFileParam(int pg, long sourceId) {
        this.pg = pg;
        this.sourceId = sourceId;
    }
}
