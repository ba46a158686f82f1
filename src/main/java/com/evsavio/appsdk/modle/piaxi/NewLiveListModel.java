/*
 * API response carrying a single NewLiveListItem as its payload, not a list.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class NewLiveListModel extends ApiModel<NewLiveListItem>
{
}
