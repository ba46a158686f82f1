/*
 * Adds no fields of its own; the single constructor hands type and value to XProtocol.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 直播状态
 *
 */

public class LiveState extends XProtocol {


    public LiveState(int type, String value) {
        super(type, value);
    }
}
