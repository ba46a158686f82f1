/*
 * Dubbing role entry with public fields; both constructors start it unchecked with gender 1.
 */
package com.evsavio.appsdk.modle;

public class RoleInfo extends DataModel {

    public RoleInfo() {
        // The no-argument form uses an empty name instead of null.
        name = "";
        gender = 1;
        isCheck = false;
    }

    public RoleInfo (String name) {
        this.name = name;
        this.gender = 1;
        this.isCheck = false;
    }

    /**
     * 用于配音的角色名称
     */
    public String name;
    /**
     * 角色对应的性别（1：男性 2：女性）
     */
    public int gender;
    /**
     * 当前选中的item
     */
    public boolean isCheck;
}
