/*
 * One task: id, status, brief, total and finished counts, and type. status is the only value
 * callers can change on a loaded task; the rest are read-only.
 */
package com.evsavio.appsdk.modle.task;

public class TaskInfo {
    private int task_id;
    private int status;
    private String brief;
    private int task_count;
    private int finish_task_count;
    private int type;

    public int getTask_id() {
        return task_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBrief() {
        return brief;
    }

    public int getTask_count() {
        return task_count;
    }

    public int getFinish_task_count() {
        return finish_task_count;
    }

    public int getType() {
        return type;
    }
}
