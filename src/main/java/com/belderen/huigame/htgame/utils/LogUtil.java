package com.belderen.huigame.htgame.utils;

import android.util.Log;

/**
 * Logging with the app's tag when none is given.
 */
public class LogUtil {

    public static final String TAG = "htgame";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
