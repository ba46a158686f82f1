/*
 * Carries the target object's id and type, the total money and the packet count for a red-packet
 * creation request, and is tagged with an HttpUri value.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/User/CreateRedPacket")
public class GenerateRedPacketParam extends TokenParam {

    /**
     * objectId is a long here but a String in OpenRedPacketParam.
     */
    private long objectId;
    private int objectType;

    private double money;
    private int count;


    public GenerateRedPacketParam(long objectId, int objectType, double money, int count) {
        this.objectId = objectId;
        this.objectType = objectType;
        this.money = money;
        this.count = count;
    }
}
