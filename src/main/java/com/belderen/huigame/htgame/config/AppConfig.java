package com.belderen.huigame.htgame.config;

/**
 * App-wide keys.
 */
public class AppConfig {

    /**
     * The AdView app keys the ad managers are initialised with.
     */
    public static final String[] ADVIEW_APP_KEY_SET = new String[]{
            "YOUR_ADVIEW_APP_ID", "YOUR_ADVIEW_APP_KEY", "YOUR_ADVIEW_BANNER_KEY"};

    /**
     * The channel code the version check sends for a build flavor: the flavor's own name.
     */
    public static String getCode(String flavor) {
        return flavor;
    }
}
