/*
 * Binds ApiModel's type parameter to a List of CommunityRecommendItem and adds no members.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class CommunityRecommendModel extends ApiModel<List<CommunityRecommendItem>> {}
