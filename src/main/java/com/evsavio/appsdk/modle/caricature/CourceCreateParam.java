/*
 * Request to create a course with a title, which is assigned after super() loads the session
 * fields.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画课程-创建课程
 */
public class CourceCreateParam extends TokenParam {
    private String title;

    public CourceCreateParam(String title) {
        super();
        this.title = title;
    }

}
