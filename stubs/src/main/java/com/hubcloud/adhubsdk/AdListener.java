// Stand-in for the AdHub ad SDK's AdListener (not served here): ad events, each a no-op until
// overridden.
package com.hubcloud.adhubsdk;

public class AdListener {
    public AdListener() {
    }

    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
