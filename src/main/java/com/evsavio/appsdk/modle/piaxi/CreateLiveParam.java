package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * Has no fields of its own. The response is read as CreateLiveModel.
 */
public class CreateLiveParam extends TokenParam<CreateLiveModel> {
}
