/*
 * Carries a page number and keywords, both readable and replaceable through getters and setters.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesSearchParam extends TokenParam {

    private int pg;
    private String keywords;

    public CirclesSearchParam(int pg, String keywords) {
        this.pg = pg;
        this.keywords = keywords;
    }

    public int getPg() {
        return pg;
    }

    /**
     * There is no range check, so zero or negative page numbers are stored as given.
     */
    public void setPg(int pg) {
        this.pg = pg;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Prints pg and keywords without quotes, so a null keywords value appears as the text null.
     */
    @Override
    public String toString() {
        return "CirclesHotSearchParam{" +
                "pg=" + pg +
                "keywords=" + keywords +
                '}';
    }
}
