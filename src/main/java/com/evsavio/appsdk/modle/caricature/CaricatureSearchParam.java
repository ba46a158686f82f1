/*
 * Search request with keywords, pg and variery. The no-argument constructor leaves keywords null
 * and both ints at 0, while the other constructor sets all three. Either way, super() fills the
 * token fields first.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CaricatureSearchParam extends TokenParam<CourceHomeListModel> {
    private String keywords;
    private int pg;
    private int variery;

    public CaricatureSearchParam() {
        super();
    }

    public CaricatureSearchParam(String keywords, int pg, int variery) {
        super();
        this.keywords = keywords;
        this.pg = pg;
        this.variery = variery;
    }
}
