package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

public class UserListBean extends DataModel {
    private int status;
    private int user_id;
    private String user_name;
    private String user_head;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getUser_head() {
        return user_head;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }
}
