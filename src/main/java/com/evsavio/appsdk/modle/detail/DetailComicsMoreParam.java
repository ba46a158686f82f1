/*
 * Carries only an int comic number and extends TokenParam raw, without a type argument.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 漫画  获取下一话的数据
 */
public class DetailComicsMoreParam extends TokenParam {
    //漫画编号
    private int comicId;

    public DetailComicsMoreParam(int comicId) {
        this.comicId = comicId;
    }
}
