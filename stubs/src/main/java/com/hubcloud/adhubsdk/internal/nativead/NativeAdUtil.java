// Stand-in for the AdHub ad SDK's NativeAdUtil (not served here): registerTracking makes a click
// on the ad's container report to the listener.
package com.hubcloud.adhubsdk.internal.nativead;

import android.view.View;

import com.hubcloud.adhubsdk.NativeAdResponse;

public class NativeAdUtil {
    public static void registerTracking(NativeAdResponse response, View container, final NativeAdEventListener listener) {
        if (response == null || container == null) {
            return;
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdWasClicked();
                }
            }
        });
    }
}
