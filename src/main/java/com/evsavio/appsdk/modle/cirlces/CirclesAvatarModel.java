package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * Response whose data is a single String value.
 */
public class CirclesAvatarModel extends ApiModel<String> {
}
