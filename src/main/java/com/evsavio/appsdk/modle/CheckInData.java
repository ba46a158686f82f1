/*
 * Read-only check-in record: getTime returns date and getGoldcount returns gold_count; there are
 * no setters.
 */
package com.evsavio.appsdk.modle;

/**
 * 签到时间
 */
public class CheckInData extends DataModel {

    private long date;
    private int gold_count;

    public long getTime() {
        return date;
    }

    public int getGoldcount() {
        return gold_count;
    }

}
