/*
 * Token-based parameter typed with PostalModel, carrying a union id and the int pg, both fixed at
 * construction.
 */
package com.evsavio.appsdk.modle.postal;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostalParam extends TokenParam<PostalModel> {
    private String unionId;
    private int pg;

    public PostalParam(String unionId, int pg) {
        this.unionId = unionId;
        this.pg = pg;
    }
}
