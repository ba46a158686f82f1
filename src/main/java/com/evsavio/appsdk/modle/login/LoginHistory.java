/*
 * One saved login entry for the liteorm library, keyed by an auto-increment int id. The
 * constructor fills every field except id, which starts at 0 and is left to setId or the
 * AUTO_INCREMENT assignment. user_id and id can be set but have no getters, while the other four
 * fields have both.
 */
package com.evsavio.appsdk.modle.login;

import tech.telvelia.liteorm.db.annotation.Column;
import tech.telvelia.liteorm.db.annotation.PrimaryKey;
import tech.telvelia.liteorm.db.enums.AssignType;

public class LoginHistory {
    private String user_head;
    private String nick_name;
    private int login_type;
    private String mobile;
    private int user_id;
    @Column("id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    /**
     * Declaring this constructor removes Java's default no-argument one, so any code that creates
     * instances must supply all five values.
     */
    public LoginHistory(String user_head, String nick_name, int login_type, String mobile, int user_id) {
        this.user_head = user_head;
        this.nick_name = nick_name;
        this.login_type = login_type;
        this.mobile = mobile;
        this.user_id = user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
