/*
 * Contract for the money-rain view: start, duration in seconds, listener, release.
 */
package com.evsavio.viewsdk.biganim.gold;

public interface IGoldAnimLayout {
    //开始动画
    void start();

    //持续时长
    void setDuration(int mDurationTime);

    //注册动画效果监听
    void setListener(GoldAnimLayout.IGoldAnimListener listener);

    //释放
    void release();
}
