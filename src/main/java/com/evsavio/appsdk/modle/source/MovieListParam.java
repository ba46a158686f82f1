/*
 * Carries six list query values on a TokenParam typed with MovieListModel; the constructor sets
 * all of them once, and no accessor here reads them back.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MovieListParam extends TokenParam<MovieListModel> {

    private int pg;
    private String catalogId;
    private int sort;
    private String area;
    private String type;
    private String language;


    public MovieListParam(int pg, String catalogId, int sort, String area, String type, String language) {
        this.pg = pg;
        this.catalogId = catalogId;
        this.sort = sort;
        this.area = area;
        this.type = type;
        this.language = language;
    }
}
