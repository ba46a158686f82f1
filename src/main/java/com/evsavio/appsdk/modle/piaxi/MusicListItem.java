/*
 * Holds a track's read-only title, audio_url, singer and id. It also holds two fields, downLoad
 * and downloadProgress, that callers update in place through setters.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class MusicListItem extends DataModel {
    private String title;
    private String audio_url;
    private String singer;
    private boolean downLoad;
    private int downloadProgress;
    private int id;

    public String getTitle() {
        return title;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getSinger() {
        return singer;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Accepts any int, since nothing here clamps the value or ties it to the downLoad flag.
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getId() {
        return id;
    }
}
