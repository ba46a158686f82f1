package com.evsavio.viewsdk.biganim.cherry;

public interface ICherryLayout {

    /**
     * Starts the cherry frame animation, followed by the falling petals.
     */
    void start();

    /**
     * 设置动画时长
     * @param duration
     */
    void setDuration(int duration);


    /**
     * 设置回调,一次动画结束后会回调,然后需要销毁当前View.
     * @param listener 接口
     */
    void setListener(CherryLayout.ICherryListener listener);

    void release();
}
