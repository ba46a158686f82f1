/*
 * Wraps an open-red-packet response whose data is an OpenRedPacket.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import com.evsavio.appsdk.modle.api.ApiModel;

public class OpenRedPacketModel extends ApiModel<OpenRedPacket> {
}
