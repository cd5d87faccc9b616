package com.quaderex.speederb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quaderex.speederb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "2.2.4";
  public static final String buidlTime = "_20200215";
}
