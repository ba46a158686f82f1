/*
 * Holds a user id, a task id and a list of ExposureItem. The list has no setter and getTaskList
 * returns the same reference, so changes made through it change this object.
 */
package com.evsavio.appsdk.modle;

import java.util.List;

public class ExposureTask extends DataModel {
    private int userId;
    private List<ExposureItem> taskList;
    private int taskId;

    public int getUserId() {
        return userId;
    }

    public List<ExposureItem> getTaskList() {
        return taskList;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
