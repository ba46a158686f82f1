package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 快速配音
 */
public class FastSourcesParam extends TokenParam {
}
