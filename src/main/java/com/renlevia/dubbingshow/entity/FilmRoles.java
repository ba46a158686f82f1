/*
 * Mutable record of one role in a film and the user tied to it. Every field has a getter and a
 * setter, and unset values read as null or 0.
 */
package com.renlevia.dubbingshow.entity;

public class FilmRoles {
    private String roleName;
    private int userid;
    private String username;
    private int user_type;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
