package com.miletro.darkshadows;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.miletro.darkshadows";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "trimble";
  public static final int VERSION_CODE = 412;
  public static final String VERSION_NAME = "1.2.412";
  public static final long BUILD_NUMBER = 412;
  public static final String APP_VERSION = "1.2.412";
  public static final String CLOUD_CONFIGURATION_OVERRIDE = "";
  public static final boolean RELEASE_BUILD = true;
  public static final boolean CONTINUOUS_INTEGRATION_BUILD = true;
}
