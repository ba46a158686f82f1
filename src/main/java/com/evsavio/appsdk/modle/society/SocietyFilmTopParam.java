/*
 * Identifies a film within a union by String union id and int film id, with an int isTop flag, in
 * a TokenParam typed with ApiModel.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyFilmTopParam extends TokenParam<ApiModel> {
    private String unionId;
    private int filmId;
    /**
     * Plain int with no range check; any value is stored.
     */
    private int isTop;

    public SocietyFilmTopParam(String unionId, int filmId, int isTop) {
        this.unionId = unionId;
        this.filmId = filmId;
        this.isTop = isTop;
    }
}
