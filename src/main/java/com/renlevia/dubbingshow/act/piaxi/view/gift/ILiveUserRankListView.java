/*
 * Defines a panel ranking users by what they contributed to the host: it shows or hides itself, is
 * fed pages of GiftContribute data or told a load failed, and takes a listener.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import com.evsavio.appsdk.modle.gift.GiftContribute;

import java.util.List;

/**
 * <p>
 * 类描述：用户对主播贡献排名
 * </p>
 */

public interface ILiveUserRankListView {
    void showView();

    void hideView();

    boolean isShown();

    void setData(List<GiftContribute> data, boolean isFirstPage);

    void setListener(LiveUserRankListView.ILiveUserRankListener listener);

    void loadFail();
}
