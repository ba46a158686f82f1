/*
 * Carries a film id and the film owner's user id for the path named in its @HttpUri annotation;
 * the constructor sets both, and neither has an accessor.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 增加曝光[api/Exposure/PostExposurePlayCount]
 * <p/>
 * 请求参数
 * filmId_int_动漫Id
 * filmUserId_int_视频所属用户Id
 */
@HttpUri({"api/Exposure/PostExposurePlayCount"})
public class WatchFilmExParam extends TokenParam {

    int filmId;
    int filmUserId;

    public WatchFilmExParam(int filmId, int filmUserId) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
    }
}
