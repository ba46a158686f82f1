/*
 * This class adds nothing to Protocol; its only constructor passes type and value straight to the
 * superclass.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class GiftValue extends Protocol {
    public GiftValue(int type, String value) {
        super(type, value);
    }
}
