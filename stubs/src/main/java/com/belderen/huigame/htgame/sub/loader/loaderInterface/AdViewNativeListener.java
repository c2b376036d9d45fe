// Stand-in for the AdView ad network's native loader listener (sub.loader.loaderInterface, not
// served here): the list of native ads a request returns, or why there is none.
package com.belderen.huigame.htgame.sub.loader.loaderInterface;

import com.belderen.huigame.htgame.natives.NativeAdInfo;

import java.util.List;

public interface AdViewNativeListener {
    void onAdReceived(List<NativeAdInfo> ads);

    void onAdFailedReceived(String message);
}
