// Stand-in for the AdView ad network's loader interface of the same name (not served here):
// the callbacks its banner loader gives.
package com.belderen.huigame.htgame.sub.loader.loaderInterface;

public interface AdViewBannerListener {
    void onAdReceived();

    void onAdFailedReceived(String message);

    void onAdClicked();

    void onAdDisplayed();

    void onAdClosed();
}
