package com.belderen.huigame.htgame.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The run-time permissions the app needs from the start (phone state and storage for the ad and
 * picture features).
 */
public class RequestPermissions {

    /**
     * The request code the start screen waits for in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 100;

    public static final String[] APP_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * True when nothing has to be asked for; false when some permission is still missing and
     * has to be requested.
     */
    public static boolean requestAppPermissions(Activity activity) {
        return isAppPermissionsAllow(activity);
    }

    public static void requestAllPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, APP_PERMISSIONS, REQUEST_CODE);
    }

    public static boolean isAppPermissionsAllow(Activity activity) {
        for (String permission : APP_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
