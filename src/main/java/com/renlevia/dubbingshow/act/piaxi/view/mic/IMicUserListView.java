/*
 * Declares what a mic-user list screen must offer: callers push the role, room, MC and mic-enable
 * state and a list of MicUserData, show or hide it, and register a callback listener.
 */
package com.renlevia.dubbingshow.act.piaxi.view.mic;

import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;

import java.util.List;

public interface IMicUserListView {
    public void setRole(int role);

    public void setFrameComplete();

    public void setData(List<MicUserData> list);
    public void setRoomState(int room_status);
    public void setMcStatus(int mc_status);
    public void setMicEnable(boolean mic_enable);

    public void showView();

    public void hideView();

    public boolean isShown();

    public void setListener(MicUserListView.IMicUserListener listener);
}
