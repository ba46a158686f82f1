package com.renlevia.dubbingshow.entity;

public class SRTSubtitleEntity {
    private String role;

    public String getRole() {
        return role;
    }
}
