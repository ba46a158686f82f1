/*
 * Binds ApiModel's payload type to GiftContributeData.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.ApiModel;

public class GiftContributeModel extends ApiModel<GiftContributeData> {
}
