package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: points trading and the BGT wallet.
 */
public class TradeActions {

    public static void register(StandInServer server) {
    }
}
