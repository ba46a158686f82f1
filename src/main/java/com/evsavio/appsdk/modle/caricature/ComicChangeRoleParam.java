/*
 * Request naming a comic by comicId and comicListId, a role as a string, and a replaceUserId. All
 * four are set once in the constructor and have no setters. super() loads the session token and
 * userId before they are assigned.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画属性配音角色
 *
 */
public class ComicChangeRoleParam extends TokenParam {
    private int comicId;
    private int comicListId;
    private String role;
    private int replaceUserId;

    public ComicChangeRoleParam(int comicId, int comicListId, String role, int replaceUserId) {
        super();
        this.comicId = comicId;
        this.comicListId = comicListId;
        this.role = role;
        this.replaceUserId = replaceUserId;
    }

}
