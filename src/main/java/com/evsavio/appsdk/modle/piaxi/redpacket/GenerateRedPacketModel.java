/*
 * Wraps the create-red-packet response, whose data is the nested GenerateRedPacketResult holding
 * the new packet's id, its date as text and a gold2 amount.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import com.evsavio.appsdk.modle.api.ApiModel;

public class GenerateRedPacketModel extends ApiModel<GenerateRedPacketModel.GenerateRedPacketResult> {

    public static class GenerateRedPacketResult {

        int red_packet_id;
        String red_packet_date;

        /**
         * Only gold2 has a setter; the id and the date can be changed only from inside this
         * package.
         */
        float gold2;


        public int getRed_packet_id() {
            return red_packet_id;
        }

        public String getRed_packet_date() {
            return red_packet_date;
        }

        public float getGold2() {
            return gold2;
        }

        public void setGold2(float gold2) {
            this.gold2 = gold2;
        }
    }
}
