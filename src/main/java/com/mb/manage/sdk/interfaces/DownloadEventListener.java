package com.mb.manage.sdk.interfaces;

/**
 * <pre>
 * 下载事件的监听
 * </pre>
 */
public interface DownloadEventListener {
}
