/*
 * Holds the result of opening one entry: two status ints, user_name and user_head, several money
 * values, count and remain_count, an end_time string and a list of RedPacketItem rows. Unlike most
 * models here, it implements Serializable directly instead of extending DataModel. Its nested
 * RedPacketItem implements Serializable too, so Java serialization can write the list's elements
 * along with the outer object.
 */
package com.evsavio.appsdk.modle.piaxi.redpacket;

import java.io.Serializable;
import java.util.List;

public class OpenRedPacket implements Serializable {
    private int red_packet_status;
    private int status;
    private String user_head;
    private String user_name;
    private float gold2;
    /**
     * This amount is kept as a String, while money and remain_money are floats, so callers
     * comparing or combining them must parse it first.
     */
    private String rob_money;
    private float money;
    private float remain_money;
    private int count;
    private int remain_count;
    private String end_time;
    private List<RedPacketItem> list;

    public int getRed_packet_status() {
        return red_packet_status;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_head() {
        return user_head;
    }

    public String getUser_name() {
        return user_name;
    }

    public float getGold2() {
        return gold2;
    }

    public String getRob_money() {
        return rob_money;
    }

    public float getMoney() {
        return money;
    }

    public float getRemain_money() {
        return remain_money;
    }

    public int getCount() {
        return count;
    }

    public int getRemain_count() {
        return remain_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<RedPacketItem> getList() {
        return list;
    }

    public static class RedPacketItem implements Serializable {
        private String user_head;
        private int perform_level;
        private String user_name;
        private String badge_url;
        private int cp_value;
        /**
         * Stored as a double, unlike the float money fields of the outer class.
         */
        private double money;
        private String date;
        /**
         * Stored as an int, not a boolean, and the class gives its values no named meaning.
         */
        private int isBest;

        public String getUser_head() {
            return user_head;
        }

        public int getPerform_level() {
            return perform_level;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getBadge_url() {
            return badge_url;
        }

        public int getCp_value() {
            return cp_value;
        }

        public double getMoney() {
            return money;
        }

        public String getDate() {
            return date;
        }

        public int getIsBest() {
            return isBest;
        }
    }
}
