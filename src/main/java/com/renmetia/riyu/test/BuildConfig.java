package com.renmetia.riyu.test;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.renmetia.riyu.test";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 337;
  public static final String VERSION_NAME = "1.0.228";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "45343444354439";
}
