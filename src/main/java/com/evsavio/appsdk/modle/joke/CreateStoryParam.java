/*
 * Request parameters bound by @HttpUri to the path below, carrying an int story id, a roleIds
 * string and a taskId, all set once in the constructor and never changed afterward.
 */
package com.evsavio.appsdk.modle.joke;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/source/CreateStroySource")
public class CreateStoryParam extends TokenParam {
    private int storyId;
    private String roleIds;
    private String taskId;

    public CreateStoryParam(int storyId, String roleIds, String taskId) {
        this.storyId = storyId;
        this.roleIds = roleIds;
        this.taskId = taskId;
    }
}
