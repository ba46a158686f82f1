/*
 * Carries four values that identify a film (id, owner id, title, image URL) plus goodcount and
 * playcount. An instance is built through one of two constructors and changed afterwards through
 * setters.
 */
package com.renlevia.dubbingshow.entity;

public class PostFilmInfo {
    private String filmid;
    /**
     * The owner id is a String, unlike the int user ids in HotFilmItem and DynamicItem.
     */
    private String filmuserid;
    private String filmtitle;
    private String imgurl;
    /**
     * The 0 initializers matter for the four-argument constructor, which never sets the counts;
     * the six-argument constructor overwrites them.
     */
    private int goodcount = 0;
    private int playcount = 0;

    /**
     * There is no no-argument constructor, so every instance must receive at least the four
     * strings, and none of them is checked for null.
     */
    public PostFilmInfo(String filmid, String filmuserid, String filmtitle, String imgurl) {
        this.filmid = filmid;
        this.filmuserid = filmuserid;
        this.filmtitle = filmtitle;
        this.imgurl = imgurl;
    }

    public PostFilmInfo(String filmid, String filmuserid, String filmtitle, String imgurl, int goodcount, int playcount) {
        this.filmid = filmid;
        this.filmuserid = filmuserid;
        this.filmtitle = filmtitle;
        this.imgurl = imgurl;
        this.goodcount = goodcount;
        this.playcount = playcount;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public void setGoodcount(int goodcount) {
        this.goodcount = goodcount;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public String getFilmid() {
        return filmid;
    }

    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    public String getFilmuserid() {
        return filmuserid;
    }

    public void setFilmuserid(String filmuserid) {
        this.filmuserid = filmuserid;
    }

    public String getFilmtitle() {
        return filmtitle;
    }

    public void setFilmtitle(String filmtitle) {
        this.filmtitle = filmtitle;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
