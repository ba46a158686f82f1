/*
 * Overrides the stonesdk DefaultUncaughtHandler hook handleException with an empty body, so it
 * takes no action there.
 */
package com.evsavio.appsdk.handler;

import com.norrator.stonesdk.handler.DefaultUncaughtHandler;

public class UncaughtHandler extends DefaultUncaughtHandler {

    @Override
    protected void handleException(Thread thread, Throwable e) {
    }

}
