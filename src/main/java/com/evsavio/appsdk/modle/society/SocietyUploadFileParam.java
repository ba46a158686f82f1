/*
 * Upload request for a society work, carrying title, roles, file id, duration, channel, area and
 * location. The single constructor fills all nine fields, getters and setters let each one be
 * changed afterwards, and toString prints every field.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyUploadFileParam extends TokenParam<ApiModel> {
    //公会id
    private int unionId;
    //标题
    private String title;
    //角色
    private String roles;
    //影视id
    private String fileId;
    //剧本时长
    private int end;
    //渠道ID
    private String channel;
    //作品划分
    private int area;

    /**
     * The gps and locArea accessors come before their field declarations. Java allows this because
     * the order of declarations in a class body does not limit what methods can use.
     */
    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getLocArea() {
        return locArea;
    }

    public void setLocArea(String locArea) {
        this.locArea = locArea;
    }

    /**
     * gps and locArea are plain strings, and neither format is checked.
     */
    private String gps;
    private String locArea;

    /**
     * The arguments follow the field order, with gps and locArea last. Swapping two String
     * arguments would still compile and go unnoticed.
     */
    public SocietyUploadFileParam(int unionId, String title, String roles, String fileId, int end, String channel, int area,String gps,String locArea)

    {
        this.unionId = unionId;
        this.title = title;
        this.roles = roles;
        this.fileId = fileId;
        this.end = end;
        this.channel = channel;
        this.area = area;
        this.gps = gps;
        this.locArea = locArea;
    }

    public int getUnionId() {
        return unionId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    /**
     * Null fields print as the word null, because string concatenation turns a null reference into
     * that text.
     */
    @Override
    public String toString() {
        return "SocietyUploadFileParam{" +
                "unionId=" + unionId +
                ", title='" + title + '\'' +
                ", roles='" + roles + '\'' +
                ", fileId='" + fileId + '\'' +
                ", end=" + end +
                ", channel=" + channel +
                ", area=" + area +
                ", gps='" + gps + '\'' +
                ", locArea='" + locArea + '\'' +
                '}';
    }
}
