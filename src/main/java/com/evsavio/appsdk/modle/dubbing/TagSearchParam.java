/*
 * Holds a page number and a keyword string, with SearchTagModel-style binding to TagSearchModel as
 * TokenParam's type argument.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class TagSearchParam extends TokenParam<TagSearchModel> {
    private int pg;
    private String keywords;

    /**
     * Leaves pg at 0 and keywords null.
     */
    public TagSearchParam() {
        super();
    }

    public TagSearchParam(int pg, String keywords) {
        this.pg = pg;
        this.keywords = keywords;
    }
}
