package com.belderen.huigame.htgame.interfaces;

public interface AdViewVideoListener {
    void onAdFailed(String slotId);

    void onAdRecieved(String slotId);

    void onAdReady(String slotId);

    void onAdStartPlay(String slotId);

    void onAdEndPlay(String slotId, Boolean isSuccess);

    void onAdClose(String slotId);
}
