/*
 * Defines a gift contribution ranking panel that can be shown, hidden and queried, is fed pages of
 * GiftContribute data, can be told a load failed, and can take a listener.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import com.evsavio.appsdk.modle.gift.GiftContribute;

import java.util.List;

/**
 * 礼物排行
 */

public interface ILiveGiftRankListView {
    void showView();

    void hideView();

    boolean isShown();

    /**
     * isFirstPage tells the view whether data starts a new list or is a later page.
     */
    void setData(List<GiftContribute> data, boolean isFirstPage);

    void setListener(LiveGifyRankListView.ILiveGiftRankListListener listener);

    void loadFail();
}
