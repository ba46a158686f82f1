/*
 * Jokes-module role query under the Api/source/StoryRoles path: a page number, a gender and two
 * role IDs, all ints. The constructor sets every field, and each field has a getter and setter, so
 * one instance can be reused for the next page by calling setPg.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 笑话模块：
 * 角色参数请求体
 */
@HttpUri("Api/source/StoryRoles")
public class StoryRoleParam extends TokenParam {

    /**
     * 需显示的页码
     */
    private int pg;

    /**
     * 性别
     */
    private int gender;

    /**
     * 搜索角色
     */
    private int roleId1;

    /**
     * 搜索角色
     */
    private int roleId2;

    /**
     * Argument order is page, gender, roleId1, roleId2; since all four are ints, swapping two of
     * them still compiles.
     */
    public StoryRoleParam(int pg, int gender, int roleId1, int roleId2) {
        this.pg = pg;
        this.gender = gender;
        this.roleId1 = roleId1;
        this.roleId2 = roleId2;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRoleId1() {
        return roleId1;
    }

    public void setRoleId1(int roleId1) {
        this.roleId1 = roleId1;
    }

    public int getRoleId2() {
        return roleId2;
    }

    public void setRoleId2(int roleId2) {
        this.roleId2 = roleId2;
    }
}
