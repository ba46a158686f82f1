/*
 * Contract for a presenter fed Gift updates through DataChangedHandler, adding role, listener and
 * teardown calls.
 */
package com.renlevia.dubbingshow.act.piaxi.presenter;

import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;

/**
 * 直播间礼物动画，订阅礼物消息
 */
public interface IGiftPresenter extends DataChangedHandler<Gift> {

    void setRole(int mRole);

    void setListener(GiftPresenter.IGiftListener listener);

    void onDestroy();
}
