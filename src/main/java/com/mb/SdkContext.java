package com.mb;

/**
 * <pre>
 * sdk 上下文，即 MengBaoSdk 的全局状态
 * </pre>
 */
public class SdkContext extends MengBaoSdk {
}
