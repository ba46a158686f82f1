/*
 * Response wrapper whose payload is a list of AttentionEntranceItem entries.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class AttentionEntranceModel extends ApiModel<List<AttentionEntranceItem>> {
}
