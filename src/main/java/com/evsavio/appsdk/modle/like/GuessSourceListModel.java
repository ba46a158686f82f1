/*
 * Fixes ApiModel's type argument to GuessSourceDetail, giving that payload type its own concrete
 * class.
 */
package com.evsavio.appsdk.modle.like;

import com.evsavio.appsdk.modle.api.ApiModel;

public class GuessSourceListModel extends ApiModel<GuessSourceDetail> {
}
