/*
 * ApiModel typed to a list of StoryRole; it adds no members.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class StoryRoleModel extends ApiModel<List<StoryRole>> {

}
