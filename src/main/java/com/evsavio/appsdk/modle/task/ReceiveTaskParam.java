/*
 * Holds a taskId and an optional unionId on a TokenParam used without a type argument.
 */
package com.evsavio.appsdk.modle.task;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ReceiveTaskParam extends TokenParam {
    int taskId;
    private String unionId;

    /**
     * unionId stays null with this constructor.
     */
    public ReceiveTaskParam(int taskId) {
        this.taskId = taskId;
    }

    public ReceiveTaskParam(int taskId, String unionId) {
        this.taskId = taskId;
        this.unionId = unionId;
    }
}
