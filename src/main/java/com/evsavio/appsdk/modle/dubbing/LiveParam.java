package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 发言
 */
public class LiveParam extends TokenParam {

}
