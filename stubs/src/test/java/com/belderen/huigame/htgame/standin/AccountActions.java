package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: login screens, registration, passwords, the profile and account screen.
 */
public class AccountActions {

    public static void register(StandInServer server) {
    }
}
