/*
 * Adds no fields and extends TokenParam with plain ApiModel as its type argument.
 */
package com.evsavio.appsdk.modle.cp;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class DeleteCPParam extends TokenParam<ApiModel> {
}
