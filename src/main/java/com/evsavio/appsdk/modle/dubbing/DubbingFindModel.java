/*
 * Binds ApiModel's type parameter to a single DubbingFindItem.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

public class DubbingFindModel extends ApiModel<DubbingFindItem> {}
