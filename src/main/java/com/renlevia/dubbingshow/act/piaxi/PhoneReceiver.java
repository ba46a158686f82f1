/*
 * Turns outgoing-call and phone-state broadcasts into a single callOut notification. Every new
 * outgoing call fires it, as do the ringing and off-hook states, while idle and other states are
 * ignored.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 打电话、来电时通知直播间停止播放（注册 NEW_OUTGOING_CALL 与 PHONE_STATE）
 */
public class PhoneReceiver extends BroadcastReceiver {

    private IPhoneListener listener;

    public PhoneReceiver(IPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with a null listener drops every broadcast.
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            listener.callOut();
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Comparing the constant to the extra keeps a missing state extra (null) from
            // throwing.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                listener.callOut();
            }
        }
    }

    public interface IPhoneListener {
        void callOut();
    }
}
