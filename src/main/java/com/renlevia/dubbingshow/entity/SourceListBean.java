package com.renlevia.dubbingshow.entity;

public class SourceListBean {
    private String id;
    private String title;
    private int definition;
    private String from;
    private int gender;
    private String img_url;
    private int user_id;
    private String video_time;
    private int perform_level;
    private String user_name;
    private int scriptwriter_level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }
}
