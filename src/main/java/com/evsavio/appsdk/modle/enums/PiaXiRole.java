/*
 * Defines three roles whose ordinals run 0, 1, 2 in declared order.
 */
package com.evsavio.appsdk.modle.enums;

public enum PiaXiRole {

    MASTER_Anchor,
    Deputy_Anchor, //房管
    AUDIENCE, //观众





}
