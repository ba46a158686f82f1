/*
 * Binds ApiModel's type argument to a list of CirclesItem and adds no members.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CirclesSearchModel extends ApiModel<List<CirclesItem>> {
}
