/*
 * Response type whose ApiModel payload is a list of SpaceLiveItem records.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SpaceLiveModel extends ApiModel<List<SpaceLiveItem>> {
}
