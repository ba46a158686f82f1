/*
 * Fixes ApiModel's type argument to a list of DraftIds and adds no members.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DraftIdsModel extends ApiModel<List<DraftIds>> {

}
