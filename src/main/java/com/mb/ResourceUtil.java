package com.mb;

/**
 * <pre>
 * 按名字取资源 id，同 MengBaoResources
 * </pre>
 */
public class ResourceUtil extends MengBaoResources {
}
