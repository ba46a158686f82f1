/*
 * Binds ApiModel's type argument to a list of CirclesMember and declares no members.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.CirclesMember;
import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CirclesMemberListModel extends ApiModel<List<CirclesMember>> {

}
