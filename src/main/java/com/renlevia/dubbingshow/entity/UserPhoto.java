/*
 * Mutable photo with photoid, an iscover flag and imageurl, each with a getter and setter; iscover
 * defaults to false and nothing here keeps it unique across photos.
 */
package com.renlevia.dubbingshow.entity;

public class UserPhoto {
    private int photoid;
    private boolean iscover;
    private String imageurl;

    public int getPhotoid() {
        return photoid;
    }

    public void setPhotoid(int photoid) {
        this.photoid = photoid;
    }

    public boolean isIscover() {
        return iscover;
    }

    public void setIscover(boolean iscover) {
        this.iscover = iscover;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
