/*
 * A Protocol carrying five extra values (type, is_show, as, gid and imgurl), all set once by the
 * constructor and read through getters.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

public class StartGame extends Protocol {
    private int type;
    private int is_show;
    private int as;
    private int gid;
    private String imgurl;

    public StartGame(int type, String value, int type1, int is_show, int as, int gid, String imgurl) {
        super(type, value);
        this.type = type1;
        this.is_show = is_show;
        this.as = as;
        this.gid = gid;
        this.imgurl = imgurl;
    }

    /**
     * Returns the type1 argument, while the first constructor argument goes to Protocol and is
     * read through getT.
     */
    public int getType() {
        return type;
    }

    public int getIs_show() {
        return is_show;
    }

    public int getAs() {
        return as;
    }

    public int getGid() {
        return gid;
    }

    public String getImgurl() {
        return imgurl;
    }
}
