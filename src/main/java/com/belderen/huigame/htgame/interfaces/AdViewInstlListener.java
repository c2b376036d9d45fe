package com.belderen.huigame.htgame.interfaces;

public interface AdViewInstlListener {
    void onAdRecieved(String slotId);

    void onAdFailed(String slotId);

    void onAdDisplay(String slotId);

    void onAdDismiss(String slotId);

    void onAdClick(String slotId);
}
