/*
 * Carries the packet id, the target object id and the object type for opening a red packet, with
 * both ids held as strings.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/User/OpenRedPacket")
public class OpenRedPacketParam extends TokenParam {

    String redPacketId;
    String objectId;
    int objectType;

    public OpenRedPacketParam(String redPacketId, String objectId, int objectType) {
        this.redPacketId = redPacketId;
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
