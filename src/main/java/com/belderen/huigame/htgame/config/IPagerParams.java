package com.belderen.huigame.htgame.config;

/**
 * Marker for the classes that build and open the app's pages (activities, fragments and their
 * helpers). No caller reads a member of it.
 */
public interface IPagerParams {
}
