/*
 * API response carrying a single PiaEntranceItem payload.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class PiaEntranceModel extends ApiModel<PiaEntranceItem>
{
}
