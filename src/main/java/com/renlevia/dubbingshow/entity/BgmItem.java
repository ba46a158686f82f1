/*
 * Describes one background-music entry. Its source fields are read-only, while download progress
 * and a downloading flag can be written on the instance.
 */
package com.renlevia.dubbingshow.entity;

public class BgmItem {
    private long bgmId;
    private String url;
    private String title;
    private int userCount;
    private String userName;
    private boolean downLoading;
    private float downloadProgress;
    private boolean isDownLoading;

    public long getBgmId() {
        return bgmId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDownLoading() {
        return downLoading;
    }

    /**
     * Returns whatever float was last stored. No range is enforced, and it reads 0 before any call
     * to setDownloadProgress.
     */
    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Writes downLoading, the same field that isDownLoading() returns. The separate isDownLoading
     * field is not touched by this setter.
     */
    public void setIsDownLoading(boolean isDownLoading) {
        this.downLoading = isDownLoading;
    }
}
