/*
 * Parameters for asking the next check-in time; they add no fields to TokenParam.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 检查下一次签到的时间
 */
public class CheckNextTimeParam extends TokenParam {

    public CheckNextTimeParam() {
    }
}
