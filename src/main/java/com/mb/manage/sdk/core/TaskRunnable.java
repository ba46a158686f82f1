/*
 * Runs exactly the same init request as InitTask, adding no behavior of its own.
 */
package com.mb.manage.sdk.core;

import com.mb.manage.sdk.interfaces.RefreshCallback;
import com.mb.manage.sdk.model.MengBaoResult;
import com.mb.manage.sdk.task.InitTask;

/**
 * <pre>
 * 界面重建时重新初始化 sdk，同 InitTask
 * </pre>
 */
public class TaskRunnable extends InitTask {

	public TaskRunnable(RefreshCallback<MengBaoResult> callback) {
		super(callback);
	}
}
