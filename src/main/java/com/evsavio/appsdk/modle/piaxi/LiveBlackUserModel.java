/*
 * Response wrapper whose payload is a list of LiveBlackUserData entries.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class LiveBlackUserModel extends ApiModel<List<LiveBlackUserData>> {
}
