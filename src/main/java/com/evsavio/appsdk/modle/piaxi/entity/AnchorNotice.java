/*
 * A Protocol that adds a name string. The constructor passes type and value up to Protocol first.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class AnchorNotice extends Protocol {
    private String name;

    public AnchorNotice(int type, String value, String name) {
        super(type, value);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
