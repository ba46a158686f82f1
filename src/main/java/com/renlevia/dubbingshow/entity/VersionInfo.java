package com.renlevia.dubbingshow.entity;

public class VersionInfo {
    private String version;
    private String downUrl;
    private String summary;
    private int isForce;

    public String getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getSummary() {
        return summary;
    }

    public int getIsForce() {
        return isForce;
    }
}
