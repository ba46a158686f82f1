/*
 * Extends Protocol with two image strings, img and cimg. The four-argument constructor sets both
 * after passing type and value up. The two-argument one leaves them null until the setters are
 * used.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class JokeVersion extends Protocol {
    private String img;
    private String cimg;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }


    public JokeVersion(int type, String value) {
        super(type, value);
    }

    public JokeVersion(int type, String value, String img, String cimg) {
        super(type, value);
        this.img = img;
        this.cimg = cimg;
    }
}
