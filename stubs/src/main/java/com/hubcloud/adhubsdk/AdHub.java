// Stand-in for the AdHub ad SDK's AdHub entry point (com.hubcloud.adhubsdk, not served here):
// keeps the application and app id the ads are loaded for.
package com.hubcloud.adhubsdk;

import android.content.Context;

public class AdHub {
    private static Context context;
    private static String appId;

    public static void initialize(Context context, String appId) {
        AdHub.context = context.getApplicationContext();
        AdHub.appId = appId;
    }
}
