/*
 * Mutable holder for a source-detail request: sourceId, sourceUserId, filmId, cooId, audio, srt
 * and favorite. Only the implicit no-argument constructor exists, so each field starts as null, or
 * 0 for filmId, until its setter runs. Setters store values as given, with no validation.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SourceDetailParam extends TokenParam {
    private String sourceId;
    private String sourceUserId;
    /**
     * The only numeric field, so an unset filmId reads as 0 rather than null.
     */
    private long filmId;
    private String cooId;
    private String audio;
    private String srt;
    private String favorite;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public long getFilmId() {
        return filmId;
    }

    public void setFilmId(long filmId) {
        this.filmId = filmId;
    }

    public String getCooId() {
        return cooId;
    }

    public void setCooId(String cooId) {
        this.cooId = cooId;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes but prints filmId bare, so an unset string
        // shows as 'null' inside quotes and an unset filmId as 0.
        return "SourceDetailParam{" +
                "sourceId='" + sourceId + '\'' +
                ", sourceUserId='" + sourceUserId + '\'' +
                ", filmId=" + filmId +
                ", cooId='" + cooId + '\'' +
                ", audio='" + audio + '\'' +
                ", srt='" + srt + '\'' +
                ", favorite='" + favorite + '\'' +
                '}';
    }
}
