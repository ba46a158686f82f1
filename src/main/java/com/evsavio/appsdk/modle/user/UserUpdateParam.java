/*
 * Carries the profile values nick_name, summary, gender, area_code, union_uid and birthday on top
 * of TokenParam. All of them are set once through the constructor, and none has a getter.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UserUpdateParam extends TokenParam {

    private String nick_name;
    private String summary;
    private int gender;
    private String area_code;
    private int union_uid;
    private String birthday;

	public UserUpdateParam(String nick_name,String summary,int gender,String area_code,int union_uid,String birthday){
        this.nick_name = nick_name;
        this.summary = summary;
        this.gender = gender;
        this.area_code = area_code;
        this.union_uid = union_uid;
        this.birthday = birthday;
    }
}
