/*
 * Request typed to VipDetailModel that adds no fields of its own.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VipDetailParam extends TokenParam<VipDetailModel> {
}
