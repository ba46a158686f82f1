/*
 * ApiModel typed to a single StoryItem payload; it adds no members.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.modle.api.ApiModel;

public class PostStoryModel extends ApiModel<StoryItem> {

}
