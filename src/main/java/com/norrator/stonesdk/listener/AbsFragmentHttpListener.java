package com.norrator.stonesdk.listener;

/**
 * @Title: AbsFragmentHttpListener.java
 * @Description: Fragment 带生命周期监听
 */
public class AbsFragmentHttpListener {
}
