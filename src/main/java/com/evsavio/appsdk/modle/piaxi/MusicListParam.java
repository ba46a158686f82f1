/*
 * Paged request parameters typed on MusicListModel; both constructors set liveId and pg, then
 * either classId, leaving keywords null, or keywords, leaving classId zero.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MusicListParam extends TokenParam<MusicListModel> {
    private int liveId;
    private int pg;
    private int classId;
    private String keywords;

    public MusicListParam(int liveId, int pg, int classId) {
        this.liveId = liveId;
        this.pg = pg;
        this.classId = classId;
    }

    public MusicListParam(int liveId, int pg, String keywords) {
        this.liveId = liveId;
        this.pg = pg;
        this.keywords = keywords;
    }

}
