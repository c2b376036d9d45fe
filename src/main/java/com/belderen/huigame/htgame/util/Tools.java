package com.belderen.huigame.htgame.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Logging, screen metrics, connectivity and the report/config hosts of the ad layer.
 */
public class Tools {
    private static final String TAG = "AdView";

    public static String SERVER_HOST = "report.adview.cn";
    public static String CONFIG_HOST = "config.adview.cn";
    public static String TESTSERVER_HOST = "test.adview.cn";

    /**
     * Start of every report URL, "http://" plus the report host.
     */
    public static String REPORT_HEADER = "http://" + SERVER_HOST;
    /**
     * Address of the slot configuration at the config host.
     */
    public static String CONFIG_URL = "http://" + CONFIG_HOST + "/agent/getConfig";

    /**
     * Number of AdFill banners received in this process.
     */
    public static int adfill_count_banner = 0;

    public static void setReportHeader(String host) {
        REPORT_HEADER = "http://" + host;
    }

    public static void initConfigUrls(String host) {
        CONFIG_URL = "http://" + host + "/agent/getConfig";
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWarn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    public static double getDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isConnectInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
