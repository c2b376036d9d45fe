package com.belderen.huigame.htgame.interfaces;

public interface AdViewBannerListener {
    void onAdReady(String slotId);

    void onAdFailed(String slotId);

    void onAdClose(String slotId);

    void onAdDisplay(String slotId);

    void onAdClick(String slotId);
}
