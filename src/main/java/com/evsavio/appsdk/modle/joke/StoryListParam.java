/*
 * Request parameters for the story list path: an int pg and two int role ids, all set once in the
 * constructor.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/source/StoryList")
public class StoryListParam extends TokenParam {
    private int pg;
    private int roleId1;
    private int roleId2;

    public StoryListParam(int pg, int roleId1, int roleId2) {
        this.pg = pg;
        this.roleId1 = roleId1;
        this.roleId2 = roleId2;
    }
}
