/*
 * Token parameter with no fields of its own, bound to AttentionEntranceModel responses.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class AttentionEntranceParam extends TokenParam<AttentionEntranceModel> {
}
