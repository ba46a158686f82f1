/*
 * Read-only record for one recommended entry: user name, avatar field, content, member and film
 * counts, score, role and user id. score is a String, not a number, so any comparison or
 * arithmetic on it needs parsing first, and no field has a setter.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class CommunityRecommendItem extends DataModel {
    private String user_name;
    private String content;
    private String user_head;
    private int verified;
    private int memberCount;
    private int filmCount;
    private String score;
    private int role;
    private int user_id;

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getFilmCount() {
        return filmCount;
    }

    public String getScore() {
        return score;
    }

    public int getRole() {
        return role;
    }

    public int getUser_id() {
        return user_id;
    }
}
