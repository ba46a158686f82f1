/*
 * Response type whose ApiModel payload is a list of NoviceUserItem records.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class NoviceUserListModel extends ApiModel<List<NoviceUserItem>> {
}
