package com.dranero.newegou;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranero.newegou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "egou360";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.0628";
}
