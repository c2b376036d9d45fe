package com.belderen.huigame.htgame.interfaces;

public interface AdViewVideoListener {
    void onAdFailed(String slotId);
}
