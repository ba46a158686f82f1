/*
 * Contract for a live room's gift ranking: show it for a live id, hide it, ask whether it is
 * shown, and set a back listener.
 */
package com.renlevia.dubbingshow.presenter;

/**
 * 直播间礼物排行
 */
public interface ILiveGiftRankListPresenter {

    void showView(int liveId);

    void hideView();

    boolean isShown();

    void setListener(LiveGiftRankListPresenter.LiveGiftRankrListListener listener);
}
