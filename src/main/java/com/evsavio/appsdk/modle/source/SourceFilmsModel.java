/*
 * Fixes ApiModel's type argument to a list of SoureDetailItem.FilmUsersBean entries and adds no
 * members of its own.
 */
package com.evsavio.appsdk.modle.source;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.perview.SoureDetailItem;

import java.util.List;

public class SourceFilmsModel extends ApiModel<List<SoureDetailItem.FilmUsersBean>> {
}
