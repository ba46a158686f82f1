package com.norrator.stonesdk.listener;

/**
 * @Title: AbsDialogHttpListener.java
 * @Description: 对话框事件 + 生命周期
 */
public class AbsDialogHttpListener {
}
