/*
 * Carries the settings for one dubbing preview as a Serializable bean: six file paths, nine int
 * effect levels and a background on/off flag. The fields have no access modifier, so any class in
 * the same package can read or change them directly without going through the setters.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

public class DubbingPreviewPara implements Serializable {


    /**
     * Paths start as null. Nothing here checks that a path is set or that the file exists.
     */
    String sourceVideoPath;

    String coopraPath;

    String videoPath;

    String livePath;

    String userPath;

    String bgPath;

    /**
     * The four user levels and the four background levels below all start at 0 and have no range
     * limits, so any int a caller sets is kept.
     */
    int userVolumn= 0;

    int userMix= 0;

    int userRoomsize= 0;

    int userEcho= 0;

    int bgVolumn= 0;

    int bgMix= 0;

    int bgRoomsize= 0;

    int bgEcho= 0;

    /**
     * The field and its getter share the name isBgEnable, while the setter is setBgEnable. The
     * flag starts as false.
     */
    boolean isBgEnable = false;

    /**
     * cooperaVolumn is the only level outside the user and background sets; it also starts at 0.
     */
    int cooperaVolumn= 0;

    public boolean isBgEnable() {
        return isBgEnable;
    }

    /**
     * Assigning by the bare field name works because the parameter is named bgEnable, not
     * isBgEnable.
     */
    public void setBgEnable(boolean bgEnable) {
        isBgEnable = bgEnable;
    }

    public String getSourceVideoPath() {
        return sourceVideoPath;
    }

    public void setSourceVideoPath(String sourceVideoPath) {
        this.sourceVideoPath = sourceVideoPath;
    }

    public String getCoopraPath() {
        return coopraPath;
    }

    public void setCoopraPath(String coopraPath) {
        this.coopraPath = coopraPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLivePath() {
        return livePath;
    }

    public void setLivePath(String livePath) {
        this.livePath = livePath;
    }

    public String getUserPath() {
        return userPath;
    }

    public void setUserPath(String userPath) {
        this.userPath = userPath;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getUserVolumn() {
        return userVolumn;
    }

    public void setUserVolumn(int userVolumn) {
        this.userVolumn = userVolumn;
    }

    public int getBgVolumn() {
        return bgVolumn;
    }

    public void setBgVolumn(int bgVolumn) {
        this.bgVolumn = bgVolumn;
    }

    public int getCooperaVolumn() {
        return cooperaVolumn;
    }

    public void setCooperaVolumn(int cooperaVolumn) {
        this.cooperaVolumn = cooperaVolumn;
    }

    public int getUserMix() {
        return userMix;
    }

    public void setUserMix(int userMix) {
        this.userMix = userMix;
    }

    public int getUserRoomsize() {
        return userRoomsize;
    }

    public void setUserRoomsize(int userRoomsize) {
        this.userRoomsize = userRoomsize;
    }

    public int getUserEcho() {
        return userEcho;
    }

    public void setUserEcho(int userEcho) {
        this.userEcho = userEcho;
    }

    public int getBgMix() {
        return bgMix;
    }

    public void setBgMix(int bgMix) {
        this.bgMix = bgMix;
    }

    public int getBgRoomsize() {
        return bgRoomsize;
    }

    public void setBgRoomsize(int bgRoomsize) {
        this.bgRoomsize = bgRoomsize;
    }

    public int getBgEcho() {
        return bgEcho;
    }

    public void setBgEcho(int bgEcho) {
        this.bgEcho = bgEcho;
    }
}
