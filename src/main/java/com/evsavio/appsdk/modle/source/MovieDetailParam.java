/*
 * Holds pg, movieId and language on a TokenParam typed with MovieDetailModel; all three are set
 * once, in the constructor.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MovieDetailParam extends TokenParam<MovieDetailModel> {

    private int pg;
    private int movieId;
    private String language;


    public MovieDetailParam(int pg, int movieId, String language) {
        this.pg = pg;
        this.movieId = movieId;
        this.language = language;
    }
}
