/*
 * Paged square-home request parameters typed against SquareHomeModel, carrying a user gender
 * filter and a lead-role gender filter next to the page. The constructor sets all three fields,
 * and each has a plain getter and setter, so one instance can be reused by changing pg between
 * calls.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 配音广场
 */
public class SquareHomeParam extends TokenParam<SquareHomeModel> {
    private int pg;//页数
    private int userGender;//用户性别：0不拘，1男，2女
    private int roleGender;//主角性别：0不拘，1男，2女

    /**
     * Values are stored as given; nothing keeps the gender codes within 0, 1 or 2.
     */
    public SquareHomeParam(int pg, int userGender, int roleGender) {
        this.pg = pg;
        this.userGender = userGender;
        this.roleGender = roleGender;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    @Override
    public String toString() {
        return "SquareHomeParam{" +
                "pg=" + pg +
                ", userGender=" + userGender +
                ", roleGender=" + roleGender +
                '}';
    }
}
