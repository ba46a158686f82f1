/*
 * Request naming both a comicId and a comicListId. Each is set once in the constructor, after
 * TokenParam has already captured the session fields.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CaricatureListDeleteParam extends TokenParam {
    private int comicId;
    private int comicListId;

    public CaricatureListDeleteParam(int comicId, int comicListId) {
        super();
        this.comicId = comicId;
        this.comicListId = comicListId;
    }

}
