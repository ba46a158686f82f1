/*
 * Record for one listed film: type, image, author fields (userhead, darenunion, userName, userid),
 * title, editorText, from, counts, typeText, detailurl and filmid. Only type has a setter, so it
 * can be changed after loading; every other field arrives only through reflection. goodCount is a
 * String while commentCount and playCount are ints, so good counts keep whatever text form they
 * arrived in and cannot be added without parsing.
 */
package com.renlevia.dubbingshow.entity;

public class TopFilm {
    private int type;
    private String imageurl;
    private String userhead;
    private int darenunion;
    private String title;
    private String userName;
    private String editorText;
    private int from;
    private String goodCount;
    private int commentCount;
    private int playCount;
    private String typeText;
    private String detailurl;
    private String filmid;
    private int userid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getEditorText() {
        return editorText;
    }

    public int getFrom() {
        return from;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }
}
