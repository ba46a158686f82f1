/*
 * Response model carrying a single OneBuyItem as its payload.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

public class OneBuyModel extends ApiModel<OneBuyItem>{
}
