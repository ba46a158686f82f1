/*
 * Contract for showing and hiding one user's gift details, with isShown reporting whether the view
 * is visible.
 */
package com.renlevia.dubbingshow.presenter;

/**
 * 某个用户送给主播的礼物明细
 */
public interface ILiveUserGiftDetailGridPresenter {

    void showView(int ownerUserId, int objectId, int objectUserId, String name);

    void hideView();

    boolean isShown();
}
