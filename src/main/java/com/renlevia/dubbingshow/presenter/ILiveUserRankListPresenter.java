/*
 * Contract for a contribution ranking keyed by the receiving user's id: show it, hide it and ask
 * whether it is visible.
 */
package com.renlevia.dubbingshow.presenter;

/**
 * 用户对主播的贡献排行
 */
public interface ILiveUserRankListPresenter {

    void showView(int recivedUserid);

    void hideView();

    boolean isShown();
}
