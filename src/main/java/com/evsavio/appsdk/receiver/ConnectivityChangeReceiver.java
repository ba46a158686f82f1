/*
 * Turns each connectivity broadcast into subclass callbacks: onConnected or onDisconnected follows
 * Network.isConnected, and on4GConnected follows only when the mobile link is up. Register
 * instances with networkFilter.
 */
package com.evsavio.appsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evsavio.appsdk.utils.Network;

/** <pre>
 *     desc   : 网络连接变化监听
 * </pre> */
public abstract class ConnectivityChangeReceiver extends BroadcastReceiver {
    public static final IntentFilter networkFilter;

    static {
        networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    protected abstract void onConnected();

    protected abstract void onDisconnected();

    protected abstract void on4GConnected();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Network.isConnected(context)) {
            onConnected();

            // Runs after onConnected, so a mobile connection gets two callbacks from one
            // broadcast.
            if (Network.isMobileConnected(context)) {
                on4GConnected();
            }
        } else {
            onDisconnected();
        }
    }
}
