package com.ss.android.applog;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ss.android.applog";

  public static final String FLAVOR = "china";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final String BUILD_TYPE = "release";

  public static final String appLogVersionName = "3.9.18-rc.0";

  public static final boolean DEBUG = false;
}
