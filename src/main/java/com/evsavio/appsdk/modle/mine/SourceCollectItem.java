/*
 * Models one collected source entry. It holds descriptive fields (ids, title, image, catalog,
 * type, uploader name and levels) plus two boolean flags that start false and an int definition
 * code. The ids mix types: source_id is a String, while user_id is an int. The setters make no
 * checks. SourceCollectModel holds a list of these.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class SourceCollectItem extends DataModel {
    /**
     * The explicit false is the same as Java's default, and the flag changes only through
     * setCheck.
     */
    private boolean isCheck = false;//是否选中
    private boolean hasDownload = false;//是否已经下载
    /**
     * This reads 0 until set, so an unset item looks the same as one with code 0.
     */
    private int definition;//清晰度：0-720P,1-1080P,2-普清

    //通用属性
    private String source_id;
    private String title;
    private String img_url;
    private int catalog;//剧本的类型：1-电影，2-电视剧，3-网络剧
    private String video_time;//视频的时长
    private int user_id;//剧本对应的UserId
    /**
     * This reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int type;//0-导入本地，1-直拍，3-素材(说明是源剧本)
    private String user_name;//上传人的名字

    //演员等级和编剧等级
    private int perform_level;//演员级别
    private int scriptwriter_level;//编剧级别

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes isCheck directly and does not toggle it, so callers pass the new value.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }
}
