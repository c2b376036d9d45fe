// Stand-in for the AdView ad network's splash loader listener (sub.loader.loaderInterface, not
// served here): the events of one splash ad, as the app's splash adapter receives them.
package com.belderen.huigame.htgame.sub.loader.loaderInterface;

public interface AdViewSpreadListener {
    void onAdReceived();

    void onAdFailedReceived(String message);

    void onAdClicked();

    void onAdDisplayed();

    void onAdClosed();
}
