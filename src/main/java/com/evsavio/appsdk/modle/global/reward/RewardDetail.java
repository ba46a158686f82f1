/*
 * Pairs a list of RewardUserNew with an int count stored separately, so nothing here makes count
 * equal to the list's size.
 */
package com.evsavio.appsdk.modle.global.reward;

import java.util.List;

public class RewardDetail {
    private List<RewardUserNew> list;
    private int count;

    public List<RewardUserNew> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
