/*
 * Holds a space user id and an id, both ints. The constructor takes them in field order.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MyFansParam extends TokenParam<MyFansModel> {
    private int spaceUserId;
    private int id;

    public MyFansParam(int spaceUserId, int id) {
        this.spaceUserId = spaceUserId;
        this.id = id;
    }
}
