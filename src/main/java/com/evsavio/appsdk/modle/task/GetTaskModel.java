/*
 * Fixes ApiModel's type argument to a list of TaskInfo and adds no members.
 */
package com.evsavio.appsdk.modle.task;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class GetTaskModel extends ApiModel<List<TaskInfo>> {
}
