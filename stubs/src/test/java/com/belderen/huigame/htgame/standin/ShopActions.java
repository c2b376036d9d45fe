package com.belderen.huigame.htgame.standin;

/**
 * Part of the stand-in for the app's backend: goods, orders, addresses, Lychee products and paying.
 */
public class ShopActions {

    public static void register(StandInServer server) {
    }
}
