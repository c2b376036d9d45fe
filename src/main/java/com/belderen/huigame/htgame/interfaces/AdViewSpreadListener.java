package com.belderen.huigame.htgame.interfaces;

import android.view.ViewGroup;

public interface AdViewSpreadListener {
    void onAdSpreadNotifyCallback(String slotId, ViewGroup adContainer, int spreadTime, int type);

    void onAdDisplay(String slotId);

    void onAdClose(String slotId);

    void onAdRecieved(String slotId);

    void onAdClick(String slotId);

    void onAdFailed(String slotId);
}
