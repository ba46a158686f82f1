/*
 * Fixes ApiModel's type argument to DraftDetail and adds no members of its own.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.ApiModel;

public class DraftDetailModel extends ApiModel<DraftDetail> {
}
