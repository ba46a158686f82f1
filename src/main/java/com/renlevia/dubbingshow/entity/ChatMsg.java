/*
 * One chat message stored as a database row through ORM annotations. id is an auto-increment
 * primary key, and from, to and date are mapped to the columns _from, _to and _date. The remaining
 * fields carry no @Column annotation. The playing and read booleans start false, and setters can
 * change them on a loaded message.
 */
package com.renlevia.dubbingshow.entity;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class ChatMsg {
    /**
     * The database assigns this value on insert. The class exposes no getter or setter for it.
     */
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String msgId;
    private String user_name;
    private String user_head;
    private String user_id;
    @Column("_from")
    private String from;
    @Column("_to")
    private String to;
    private String content;
    @Column("_date")
    private String date;
    /**
     * These two flags start false on a new instance and change only through their setters.
     */
    private boolean playing;
    private boolean read;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
