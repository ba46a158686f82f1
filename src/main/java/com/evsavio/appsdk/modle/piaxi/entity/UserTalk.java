/*
 * Adds no fields to XProtocol; both constructors forward type and value, and the second also
 * passes uid and uname.
 */
package com.evsavio.appsdk.modle.piaxi.entity;

/**
 * 用户禁言
 *
 */

public class UserTalk extends XProtocol {


    public UserTalk(int type, String value) {
        super(type, value);
    }

    public UserTalk(int type, String value, String uid, String uname) {
        super(type, value, uid, uname);
    }
}
