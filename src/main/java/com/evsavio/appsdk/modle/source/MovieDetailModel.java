/*
 * Specializes ApiModel with MovieDetailItem as its type argument, adding no members.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.ApiModel;

public class MovieDetailModel extends ApiModel<MovieDetailItem> {

}
