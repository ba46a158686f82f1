/*
 * Adds nothing to TokenParam, so it holds only inherited state.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.TokenParam;

public class GiftParam extends TokenParam {

}
