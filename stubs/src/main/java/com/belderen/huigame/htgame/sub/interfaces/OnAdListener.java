// Stand-in for the AdView ad network's ad view listener (sub.interfaces.OnAdListener, not served
// here). The app's exchange loaders implement it by a proxy and dispatch on the method names;
// onConnectFailed carries the message as its second argument.
package com.belderen.huigame.htgame.sub.interfaces;

import android.view.View;

public interface OnAdListener {
    void onReceivedAd(View adView);

    void onConnectFailed(View adView, String message);

    void onAdClicked(View adView);

    void onDisplayed(View adView);

    void onAdClose(View adView);
}
