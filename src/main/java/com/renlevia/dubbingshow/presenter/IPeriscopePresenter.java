/*
 * Contract for floating-heart likes: it receives LightHeart updates through DataChangedHandler and
 * exposes clickLike and release.
 */
package com.renlevia.dubbingshow.presenter;

import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.evsavio.appsdk.modle.piaxi.entity.LightHeart;

/**
 * 直播间点赞的飘心，订阅点赞消息
 */
public interface IPeriscopePresenter extends DataChangedHandler<LightHeart> {

    void clickLike();

    void release();
}
