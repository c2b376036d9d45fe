package com.belderen.huigame.htgame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belderen.huigame.htgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "belderen";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "1.5.1";
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "1.5.1";
}
