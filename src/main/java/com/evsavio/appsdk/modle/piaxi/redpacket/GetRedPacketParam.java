/*
 * Request parameters that name a red packet to fetch, together with the id and type of the object
 * it is bound to, sent under the path in the HttpUri annotation.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/User/GetRedPacket")
public class GetRedPacketParam extends TokenParam {
    //绑定红包id
    long redPacketId;
    //关联id
    long objectId;
    //红包关联类型
    int objectType;

    public GetRedPacketParam(long redPacketId, long objectId, int objectType) {
        this.redPacketId = redPacketId;
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
