package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: check-in, the chest, assets, exchanges, withdrawals, tasks, records and referrals.
 */
public class GoldActions {

    public static void register(StandInServer server) {
    }
}
