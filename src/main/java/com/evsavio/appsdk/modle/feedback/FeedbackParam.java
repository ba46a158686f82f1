/*
 * Adds no fields; its HttpUri annotation names the Api/user/GetCommonSupport path.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/user/GetCommonSupport")
public class FeedbackParam extends TokenParam {
}
