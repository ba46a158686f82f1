/*
 * A TokenParam subtype tagged with the Api/User/PostVisitLog path, which ClassUtils.getHttpUri
 * reads back.
 */
package com.evsavio.appsdk.modle.visitlog;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/User/PostVisitLog")
public class VisitLogParam extends TokenParam {
}
