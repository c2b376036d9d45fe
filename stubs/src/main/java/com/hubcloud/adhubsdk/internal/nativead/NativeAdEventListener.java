// Stand-in for the AdHub ad SDK's NativeAdEventListener (not served here).
package com.hubcloud.adhubsdk.internal.nativead;

public interface NativeAdEventListener {
    void onAdWasClicked();

    void onAdWillLeaveApplication();
}
