/*
 * Contract for a meteor layout: configure, start and release it.
 */
package com.evsavio.viewsdk.biganim.meteor;

public interface IMeteorLayout {

    void setDuration(int duration);

    void start();

    void release();

    void setListener(MeteorLayout.IMeteorListener listener);
}
