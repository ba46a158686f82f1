/*
 * Types ApiModel's payload as a list of SourceCollectItem entries.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SourceCollectModel extends ApiModel<List<SourceCollectItem>> {

}
