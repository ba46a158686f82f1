/*
 * One feedback message laid out for the liteorm library: id is the auto-increment primary key, and
 * date, from and to carry explicit @Column names. Most fields have both a getter and a setter;
 * user_name, from and to can only be set, and id has neither.
 */
package com.evsavio.appsdk.modle.feedback;

import java.util.List;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class FeedbackMsg {
    /**
     * With no getter or setter, id is reachable only through the AUTO_INCREMENT primary key
     * annotation, never through this class's methods.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private int type;
    private String content;
    /**
     * setExternal stores the caller's list reference itself rather than a copy, so later changes
     * the caller makes to that list show up here.
     */
    private List<String> external;
    private String btn_text;
    /**
     * The boolean follows the isFeedback getter form rather than getFeedback.
     */
    private boolean feedback;
    private String action;
    private String user_head;
    @Column("_date")
    private String date;
    private String user_id;
    private String user_name;
    @Column("_from")
    private String from;
    @Column("_to")
    private String to;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getExternal() {
        return external;
    }

    public void setExternal(List<String> external) {
        this.external = external;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
