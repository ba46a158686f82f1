/*
 * Holds one int power value, set once in the constructor, extending TokenParam without a type
 * argument.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyManagerListParam extends TokenParam {
    private int power;

    public SocietyManagerListParam(int power) {
        this.power = power;
    }
}
