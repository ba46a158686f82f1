/*
 * Response wrapper whose payload is one JoinRoomData.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

public class JoinRoomModel extends ApiModel<JoinRoomData> {
}
