/*
 * Request that the @HttpUri annotation maps to the config-value path. Its key is always 10,
 * because nothing reassigns it.
 */
package com.evsavio.appsdk.modle.banner;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 应用退出banner
 */
@HttpUri("Api/Film/GetConfigValue")
public class AppExitBannerParam extends TokenParam {
    int key = 10;
}
