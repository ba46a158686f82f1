/*
 * Keeps the StoneSdk instance given at construction in a protected field, so subclasses of this
 * HTTP exception handler can use it.
 */
package com.norrator.stonesdk.handler;

import com.norrator.stonesdk.StoneSdk;
import com.litesuits.http.exception.handler.HttpExceptionHandler;

public class DefaultHttpExceptionHandler extends HttpExceptionHandler {
    protected StoneSdk stoneSdk;

    public DefaultHttpExceptionHandler(StoneSdk stoneSdk) {
        this.stoneSdk = stoneSdk;
    }
}
