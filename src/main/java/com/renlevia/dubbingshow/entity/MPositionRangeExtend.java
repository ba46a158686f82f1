/*
 * Tags an MPositionRange with an int role position, where SOURCE (1) and USER (2) are the named
 * values; isSourceRange tests for the source case.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

import evmetia.veenginev4.basicstruct.MPositionRange;

public class MPositionRangeExtend implements Serializable {
    public static final int SOURCE = 1;
    public static final int USER = 2;
    private MPositionRange mPositionRange;

    public MPositionRange getmPositionRange() {
        return mPositionRange;
    }

    public void setmPositionRange(MPositionRange mPositionRange) {
        this.mPositionRange = mPositionRange;
    }

    public int getRoleposition() {
        return roleposition;
    }

    public void setRoleposition(int roleposition) {
        this.roleposition = roleposition;
    }

    private int roleposition;

    /**
     * True only when roleposition is exactly 1; USER, the default 0 and any other value all give
     * false.
     */
    public  boolean isSourceRange() {
        if(roleposition == SOURCE)
            return  true;
        else
            return false;
    }

    public class PositionRange extends MPositionRange implements Serializable{

    }
}
