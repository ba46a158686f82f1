/*
 * Defines a panel of the gifts one user received: it sets a title from a nickname, shows or hides
 * itself, is fed DetailGiveItem data or told a load failed, and has an onStart hook.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import com.evsavio.appsdk.modle.detail.DetailGiveItem;

import java.util.List;

/**
 * 直播礼物获得详情
 */

public interface ILiveUserGiftDetailGridView {
    void setHeadTitle(String nickName);

    void showView();

    void hideView();

    boolean isShown();

    void setData(List<DetailGiveItem> giveDataList);

    void loadFail();

    void setListener(LiveUserGiftDetailGridView.ILiveUserGiftDetailListener listener);

    void onStart();
}
