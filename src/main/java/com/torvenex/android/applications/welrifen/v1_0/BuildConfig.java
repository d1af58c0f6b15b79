package com.torvenex.android.applications.welrifen.v1_0;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.torvenex.android.applications.welrifen.premium";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "premium";
  public static final int VERSION_CODE = 3110;
  public static final String VERSION_NAME = "1.2.3110";
  public static final boolean DEBUG = false;
}
