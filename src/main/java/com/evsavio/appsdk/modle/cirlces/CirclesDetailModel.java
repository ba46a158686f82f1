/*
 * Binds ApiModel's type argument to CirclesDetail and adds no members.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.CirclesDetail;
import com.evsavio.appsdk.modle.api.ApiModel;

public class CirclesDetailModel extends ApiModel<CirclesDetail> {
}
