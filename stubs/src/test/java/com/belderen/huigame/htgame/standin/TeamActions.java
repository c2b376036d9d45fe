package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: team sales, the club and business purchases.
 */
public class TeamActions {

    public static void register(StandInServer server) {
    }
}
