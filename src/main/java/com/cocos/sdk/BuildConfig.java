package com.cocos.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cocos.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.8.06111";
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String CHANNEL_NAME = "samplechannel";
}
