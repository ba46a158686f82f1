/*
 * Mutable bean for one editable timed text entry: content, role, starttime and endtime as Strings,
 * and an editted flag. Because the times are text here, unlike in SRTEntity, nothing orders or
 * validates them; editted starts false and only setEditted changes it.
 */
package com.renlevia.dubbingshow.entity;

public class SRTEditorEntity {
    private boolean editted;
    private String content;
    private String starttime;
    private String endtime;
    private String role;

    public boolean isEditted() {
        return editted;
    }

    public void setEditted(boolean editted) {
        this.editted = editted;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getRole() {
        return role;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
