package com.fensaren.hardware;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String BRABERIX_SDK_VERSION = "7.1014.0";
  public static final boolean BRABERIX_STAGING = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fensaren.hardware";
}
