/*
 * Unlike the XProtocol subclasses, this extends Protocol directly and adds no fields; its one
 * constructor forwards type and value.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 上麦
 *
 */

public class MicroControl extends Protocol {

    public MicroControl(int type, String value) {
        super(type, value);
    }
}
