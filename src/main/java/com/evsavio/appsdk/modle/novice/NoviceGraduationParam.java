/*
 * Request parameters with no fields beyond what TokenParam holds.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.TokenParam;

public class NoviceGraduationParam extends TokenParam {

}
