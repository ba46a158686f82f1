/*
 * Carries the live id, page, keyword text and type for a live-list query, answered as
 * LiveListModel.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 直播列表，请求模型
 */

public class LiveListParam extends TokenParam<LiveListModel> {

    private int liveId;
    private int pg;
    private String keywords;
    private int type;


    /**
     * keywords is stored exactly as given, so a null argument stays null.
     */
    public LiveListParam(int liveId, int pg, String keywords, int type) {
        this.liveId = liveId;
        this.pg = pg;
        this.keywords = keywords;
        this.type = type;
    }
}
