/*
 * Holds a mic user list response: the room status, the mic status and the list of MicUserData
 * entries, each set and read through plain accessors.
 */
package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

/**
 * 上麦用户列表数据项
 */

public class MicUserListData extends DataModel {
    int room_status;
    int mc_status;
    List<MicUserData> users;

    public int getRoom_status() {
        return room_status;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }

    public int getMc_status() {
        return mc_status;
    }

    public void setMc_status(int mc_status) {
        this.mc_status = mc_status;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here; it is null until
     * it is set.
     */
    public List<MicUserData> getUsers() {
        return users;
    }

    public void setUsers(List<MicUserData> users) {
        this.users = users;
    }
}
