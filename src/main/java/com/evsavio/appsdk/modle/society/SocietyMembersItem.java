/*
 * Member entry of a society list: name, id and avatar of one user, vip, verified and role values,
 * and a list of integer powers. Only powers can be changed after loading; the other fields have
 * getters only.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class SocietyMembersItem extends DataModel {
    private String user_name;
    private int user_id;
    private String user_head;
    private int is_vip;
    private int verified;
    private int role;
    private List<Integer> powers;

    public String getUser_name() {
        return user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public int getRole() {
        return role;
    }

    public List<Integer> getPowers() {
        return powers;
    }

    /**
     * Stores the given list reference as is, without copying it, so later changes to that list
     * show through getPowers.
     */
    public void setPowers(List<Integer> powers) {
        this.powers = powers;
    }
}
