/*
 * One story role with an image, role name, actor, work and an int role_id. role_id alone has a
 * setter, so callers can reassign the id on an existing role.
 */
package com.evsavio.appsdk.modle.joke;

public class StoryRole {
    private String img_url;
    private String role;
    private int role_id;
    private String actor;
    private String work;

    public String getImg_url() {
        return img_url;
    }

    public String getRole() {
        return role;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getActor() {
        return actor;
    }

    public String getWork() {
        return work;
    }
}
