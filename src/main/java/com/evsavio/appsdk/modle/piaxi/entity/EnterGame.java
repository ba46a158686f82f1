/*
 * A Protocol that adds img and a second int type. For example, new EnterGame(3, v, img, 7) gives
 * getT() 3 and getType() 7.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class EnterGame extends Protocol {
    private String img;
    private int type;

    public EnterGame(int type, String value, String img, int type1) {
        super(type, value);
        this.img = img;
        this.type = type1;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
