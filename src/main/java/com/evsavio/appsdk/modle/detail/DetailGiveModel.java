/*
 * Response model whose ApiModel payload is a list of DetailGiveItem entries.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class DetailGiveModel extends ApiModel<List<DetailGiveItem>> {
}
