// Stand-in for the AdHub ad SDK's NativeAdListener (not served here).
package com.hubcloud.adhubsdk;

public interface NativeAdListener {
    void onAdFailed(int errorCode);

    void onAdLoaded(NativeAdResponse response);
}
