/*
 * Typed API response whose payload is a single CirclesSearchNewItem, with the rest of its
 * behaviour inherited from ApiModel.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.ApiModel;

public class CirclesSearchNewModel extends ApiModel<CirclesSearchNewItem> {
}
