/*
 * Response wrapper carrying one LiveListItem as its payload.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class LiveListModel extends ApiModel<LiveListItem> {
}
