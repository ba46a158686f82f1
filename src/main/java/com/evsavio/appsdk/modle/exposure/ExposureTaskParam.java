/*
 * Adds nothing to TokenParam, so it holds only inherited state.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExposureTaskParam extends TokenParam {
}
