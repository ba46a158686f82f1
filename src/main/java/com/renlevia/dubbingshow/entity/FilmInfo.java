/*
 * Summary of one film. isedit is the only field with a setter and starts false, while image,
 * title, date, goodcount, privacytype and id are read-only.
 */
package com.renlevia.dubbingshow.entity;

public class FilmInfo {
    private boolean isedit;
    private String imageurl;
    private String title;
    private String date;
    private int goodcount;
    private int privacytype;
    /**
     * filmid is a long here, while FilmItem and FilmCommon hold theirs as a String.
     */
    private long filmid;

    public boolean isIsedit() {
        return isedit;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public int getPrivacytype() {
        return privacytype;
    }

    public long getFilmid() {
        return filmid;
    }
}
