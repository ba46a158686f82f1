/*
 * Check-in request parameters that add no fields of their own to TokenParam.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 签到
 */
public class CheckInParam extends TokenParam {

    public CheckInParam() {
    }
}
