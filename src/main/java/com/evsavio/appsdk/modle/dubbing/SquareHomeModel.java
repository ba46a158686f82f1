/*
 * Response model whose payload is a list of CooperateItem entries.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SquareHomeModel extends ApiModel<List<CooperateItem>> {
}
