package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * Payload is a single CreateLiveItem.
 */
public class CreateLiveModel extends ApiModel<CreateLiveItem> {
}
