package com.belderen.huigame.htgame.config;

/**
 * App-wide keys.
 */
public class AppConfig {

    /**
     * AdView app keys handed to every AdView manager at start.
     */
    public static final String[] ADVIEW_APP_KEY_SET = new String[]{"YOUR_ADVIEW_APP_ID"};

    /**
     * The channel code the version check sends for a build flavor: the flavor's own name.
     */
    public static String getCode(String flavor) {
        return flavor;
    }
}
