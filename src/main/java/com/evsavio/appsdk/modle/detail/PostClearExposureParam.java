/*
 * Adds no fields and extends TokenParam raw, with no type argument.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostClearExposureParam extends TokenParam {
}
