package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: the ad counters and rewards of the app's ad layer.
 */
public class AdActions {

    public static void register(StandInServer server) {
    }
}
