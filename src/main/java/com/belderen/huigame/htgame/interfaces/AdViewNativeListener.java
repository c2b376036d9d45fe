package com.belderen.huigame.htgame.interfaces;

import com.belderen.huigame.htgame.natives.NativeAdInfo;

import java.util.ArrayList;

public interface AdViewNativeListener {
    void onAdFailed(String slotId);

    void onAdRecieved(String slotId, ArrayList<NativeAdInfo> ads);

    void onAdStatusChanged(String slotId, int status);
}
