package com.fenrivan.caloriesinfoodtrivia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrivan.caloriesinfoodtrivia";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION = "2.01127";
  public static final String Google_App_KeyMB = "YOUR_GOOGLE_APP_KEY_PART_MB";
  public static final String Google_App_KeyB = "YOUR_GOOGLE_APP_KEY_PART_B";
  public static final String Google_App_KeyMF = "YOUR_GOOGLE_APP_KEY_PART_MF";
  public static final String Google_App_KeyF = "YOUR_GOOGLE_APP_KEY_PART_F";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "2.01127";
}
