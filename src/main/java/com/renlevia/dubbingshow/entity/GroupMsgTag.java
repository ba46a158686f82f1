/*
 * Database row linking a message id to its from and to values. The auto-increment id is assigned
 * by the database, from and to are stored under _from and _to, and only msgId can change after
 * construction.
 */
package com.renlevia.dubbingshow.entity;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class GroupMsgTag {
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String msgId;
    @Column("_from")
    private String from;
    @Column("_to")
    private String to;

    /**
     * This is the only constructor, so every tag starts with all three values given.
     */
    public GroupMsgTag(String msgId, String from, String to) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
