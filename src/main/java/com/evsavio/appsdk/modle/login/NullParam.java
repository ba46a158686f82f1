/*
 * Declares no fields of its own, so it carries only what TokenParam holds.
 */
package com.evsavio.appsdk.modle.login;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class NullParam extends TokenParam<ApiModel> {
}
