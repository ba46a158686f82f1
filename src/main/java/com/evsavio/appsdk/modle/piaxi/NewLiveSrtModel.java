/*
 * API response carrying one NewLiveSrtItem as its payload, adding no members to ApiModel.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class NewLiveSrtModel extends ApiModel<NewLiveSrtItem>
{
}
