/*
 * Binds ApiModel's type parameter to a single CommunityItem rather than a list.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CommunityModel extends ApiModel<CommunityItem> {}
