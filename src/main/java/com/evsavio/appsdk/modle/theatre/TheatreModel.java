/*
 * Fixes ApiModel's type argument to a list of TheatreItemDetail and adds no members.
 */
package com.evsavio.appsdk.modle.theatre;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class TheatreModel extends ApiModel<List<TheatreItemDetail>> {
}
