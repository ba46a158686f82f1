/*
 * Request parameter object extending TokenParam; pg and randomSeed are fixed by the constructor.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.api.TokenParam;

public class TopicListParam extends TokenParam {
    private int pg;
    private int randomSeed;

    public TopicListParam(int pg, int randomSeed) {
        this.pg = pg;
        this.randomSeed = randomSeed;
    }
}
