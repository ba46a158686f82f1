package com.renlevia.dubbingshow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renlevia.dubbingshow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sanliuling";
  public static final int VERSION_CODE = 869;
  public static final String VERSION_NAME = "7.8.469";
}
