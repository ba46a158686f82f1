/*
 * Adds no fields of its own and only ties TokenParam to CPDetailModel.
 */
package com.evsavio.appsdk.modle.cp;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CPDetailParam extends TokenParam<CPDetailModel> {
}
