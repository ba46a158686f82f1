/*
 * Response type whose ApiModel payload is a list of NoviceVideoItem records.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class NoviceNewListModel extends ApiModel<List<NoviceVideoItem>> {
}
