/*
 * Carries fileId, end, draftId and type on a TokenParam used without a type argument; setters
 * allow all four to change after construction.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadFileParam extends TokenParam {

    private String fileId;
    private int end;
    private long draftId;
    private int type;


    public UploadFileParam(String fileId, int end, long draftId, int type) {
        this.fileId = fileId;
        this.end = end;
        this.draftId = draftId;
        this.type = type;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints all four fields, with fileId quoted. For example, a null fileId, end 1, draftId 9 and
     * type 2 give UploadFileParam{fileId='null', end=1, draftId=9, type=2}.
     */
    @Override
    public String toString() {
        return "UploadFileParam{" +
                "fileId='" + fileId + '\'' +
                ", end=" + end +
                ", draftId=" + draftId +
                ", type=" + type +
                '}';
    }
}
