/*
 * Holds the two amounts of a live payment response, one as an int and one as a float, read and
 * written through plain getters and setters.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

/**
 * 直播支付数据项
 * gold1 粒子数 int
 * gold2 金币数  float
 */

public class PayLiveItem extends DataModel {

    private int gold1;
    /**
     * Being a float, gold2 can round amounts that have many digits.
     */
    private float gold2;

    public int getGold1() {
        return gold1;
    }

    public void setGold1(int gold1) {
        this.gold1 = gold1;
    }

    public float getGold2() {
        return gold2;
    }

    public void setGold2(float gold2) {
        this.gold2 = gold2;
    }
}
