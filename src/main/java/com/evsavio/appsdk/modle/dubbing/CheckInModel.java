/*
 * Response model built on the generic ApiModel, with CheckInData as its payload type.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.CheckInData;
import com.evsavio.appsdk.modle.api.ApiModel;

public class CheckInModel extends ApiModel<CheckInData> {
}
