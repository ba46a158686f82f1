/*
 * A TokenParam subtype that declares no fields or methods of its own.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SimpleParam extends TokenParam {
}
