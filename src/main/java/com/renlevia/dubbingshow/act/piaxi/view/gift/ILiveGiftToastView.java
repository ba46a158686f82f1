package com.renlevia.dubbingshow.act.piaxi.view.gift;

/**
 * 直播时礼物弹幕View
 */

public interface ILiveGiftToastView {
    // 设置监听
    void setListener(LiveGiftToastView.ILiveGiftToastListener listener);

    /**
     * 显示礼物动态
     * @param userName 用户昵称
     * @param time 持续时间
     */
    void show(String userName, int time, int lid);
}
