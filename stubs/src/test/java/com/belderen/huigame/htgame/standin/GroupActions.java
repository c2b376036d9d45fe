package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: BGT pre-sale, partners and the organisation.
 */
public class GroupActions {

    public static void register(StandInServer server) {
    }
}
