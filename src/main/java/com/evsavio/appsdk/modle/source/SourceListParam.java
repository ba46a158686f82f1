/*
 * Builds a TokenParam typed with SourceListModel in one of two shapes; each constructor fills its
 * own subset of fields, and the rest keep Java defaults of 0 or null.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceListParam extends TokenParam<SourceListModel> {

    private int pg ;
    private int catalogId;
    private int gender;
    private int sort;
    private int movieId;
    private String language;



    /**
     * Leaves catalogId, gender and sort at 0.
     */
    public SourceListParam(int pg,int movieId,String language) {
        this.pg = pg;
        this.movieId=movieId;
        this.language=language;
    }
    public SourceListParam(int pg,int catalogId,int gender,int sort) {
        this.pg = pg;
        this.catalogId=catalogId;
        this.gender=gender;
        this.sort=sort;
    }
}
