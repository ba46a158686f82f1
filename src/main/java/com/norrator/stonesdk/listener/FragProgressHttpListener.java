package com.norrator.stonesdk.listener;

/**
 * @Title: FragProgressHttpListener.java
 * @Description: Fragment 带进度对话框 带生命周期监听
 */
public class FragProgressHttpListener {
}
