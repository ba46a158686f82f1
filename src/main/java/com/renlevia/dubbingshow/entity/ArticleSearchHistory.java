/*
 * One saved search string and its time, stored as a row by the ORM. The id is an auto-increment
 * primary key the ORM assigns, so callers set only str and time.
 */
package com.renlevia.dubbingshow.entity;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class ArticleSearchHistory {
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private long time;
    private String str;

    public void setTime(long time) {
        this.time = time;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
