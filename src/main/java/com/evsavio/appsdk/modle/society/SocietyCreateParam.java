/*
 * TokenParam typed with ApiModel that declares no fields or constructors, so only the implicit
 * no-argument constructor exists.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyCreateParam extends TokenParam<ApiModel> {
}
