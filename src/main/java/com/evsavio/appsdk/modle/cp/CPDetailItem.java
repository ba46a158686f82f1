/*
 * Record with two date strings, speed_date and frozen_date, that have setters, plus read-only
 * status, user_head, is_vip, verified, relation_value and user_id. Only the two dates can change
 * after creation, and as plain strings they get no format or order check.
 */
package com.evsavio.appsdk.modle.cp;

public class CPDetailItem {
    private String speed_date;
    private String frozen_date;
    private int status;
    private String user_head;
    private int is_vip;
    private int verified;
    private int relation_value;
    private int user_id;

    public String getSpeed_date() {
        return speed_date;
    }

    public void setSpeed_date(String speed_date) {
        this.speed_date = speed_date;
    }

    public String getFrozen_date() {
        return frozen_date;
    }

    public void setFrozen_date(String frozen_date) {
        this.frozen_date = frozen_date;
    }

    public int getStatus() {
        return status;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public int getRelation_value() {
        return relation_value;
    }

    public int getUser_id() {
        return user_id;
    }
}
