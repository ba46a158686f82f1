/*
 * Holds one search result's values: an id, user fields (user_id, user_name, gender,
 * scriptwriter_level), a title, an img_url, a video_time, a definition, a from string and a type,
 * all read-only through getters.
 */
package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.DataModel;

public class SearchSourceItem extends DataModel {
    /**
     * The id is a String here, although user_id is an int.
     */
    private String id;
    private String img_url;
    private int user_id;
    private String title;
    /**
     * Kept as a String, so any arithmetic on the time value needs parsing by the caller.
     */
    private String video_time;
    private int definition;
    private String from;
    private int gender;
    private String user_name;
    private int scriptwriter_level;
    private int type;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_time() {
        return video_time;
    }

    public int getDefinition() {
        return definition;
    }

    public String getFrom() {
        return from;
    }

    public int getGender() {
        return gender;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public int getType() {
        return type;
    }
}
