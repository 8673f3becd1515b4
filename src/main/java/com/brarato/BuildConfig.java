package com.brarato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarato";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Brarato";
  public static final int VERSION_CODE = 10695;
  public static final String VERSION_NAME = "11.1.4";
  public static final String HOST = "https://www.app.example/api/v1/";
  public static final String SSE_URL = "";
  public static final int COMPANY_ID = 0;
  public static final boolean CUSTOM_MODE = false;
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
