/*
 * Binds ApiModel's type parameter to a List of SearchUserItem and adds no members.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class SearchUserModel extends ApiModel<List<SearchUserItem>> {}
