/*
 * A TokenParam subtype with no fields or methods of its own.
 */
package com.evsavio.appsdk.modle.theatre;

import com.evsavio.appsdk.modle.api.TokenParam;

public class TheatreBannerParam extends TokenParam {
}
