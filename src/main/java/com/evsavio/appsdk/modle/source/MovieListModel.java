/*
 * Specializes ApiModel with MovieListItem as its type argument, adding no members.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.ApiModel;

public class MovieListModel extends ApiModel<MovieListItem> {
}
