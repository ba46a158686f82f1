/*
 * Extends Role with an inThisPage flag that stays false until set. A fixed serialVersionUID keeps
 * serialized instances readable across recompiles while the fields stay compatible.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.piaxi.Role;

import java.io.Serializable;

/**
 * 角色扩展类
 */
public class RoleExtend extends Role implements Serializable {
    private static final long serialVersionUID = 7304034950483396089L;
    private boolean inThisPage = false;

    public boolean isInThisPage() {
        return inThisPage;
    }

    public void setInThisPage(boolean inThisPage) {
        this.inThisPage = inThisPage;
    }

}
