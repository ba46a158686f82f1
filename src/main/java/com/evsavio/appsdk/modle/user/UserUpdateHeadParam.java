/*
 * A TokenParam subtype that declares no members of its own.
 */
package com.evsavio.appsdk.modle.user;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UserUpdateHeadParam extends TokenParam {
}
