/*
 * Token parameter with no fields and an empty constructor, extending raw TokenParam.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class AttentionLiveTipParam extends TokenParam {
    public AttentionLiveTipParam() {
    }
}
