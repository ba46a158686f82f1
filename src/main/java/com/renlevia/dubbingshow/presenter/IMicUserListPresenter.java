/*
 * Contract for the mic-order list. It receives Protocol updates through DataChangedHandler and
 * exposes showing, hiding and refreshing the list, plus asking for or performing a cut of one
 * user's mic.
 */
package com.renlevia.dubbingshow.presenter;

import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;

/**
 * 麦序列表，订阅上下麦消息
 */
public interface IMicUserListPresenter extends DataChangedHandler<Protocol> {

    /**
     * The listener type is nested in MicUserListPresenter, so this interface depends on that
     * class.
     */
    void setListener(MicUserListPresenter.IMicUserListListener listener);

    void showCutDownDialog(int roomUserId, String userName, int mcStatus);

    void cutUserMic(int roomUserId, String userName, int mcStatus, boolean isToast);

    void showView();

    void hideView();

    void updateList();

    boolean isShown();
}
