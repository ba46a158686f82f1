/*
 * Wraps a Draft with two extra values kept beside it: a duration that starts at 0 and an existence
 * flag that starts false. Both stay at those defaults until their setters run.
 */
package com.renlevia.dubbingshow.entity;

public class DraftExtend {
    private Draft draft;
    private long duration = 0l;
    private boolean isExists = false;


    public DraftExtend(Draft draft) {
        this.draft = draft;
    }

    public Draft getDraft() {
        return draft;
    }

    public void setDraft(Draft draft) {
        this.draft = draft;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isExists() {
        return isExists;
    }

    public void setExists(boolean exists) {
        isExists = exists;
    }
}
