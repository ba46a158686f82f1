/*
 * Carries four ints, comicId, classId, pg and comicListId, on top of TokenParam; they are set only
 * by the constructor and have no getters.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ComicSoundParam extends TokenParam {
    private int comicId;
    private int classId;
    private int pg;
    private int comicListId;

    public ComicSoundParam(int comicId, int classId, int pg, int comicListId) {
        this.comicId = comicId;
        this.classId = classId;
        this.pg = pg;
        this.comicListId = comicListId;
    }
}
