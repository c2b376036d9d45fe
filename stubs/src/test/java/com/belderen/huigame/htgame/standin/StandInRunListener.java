package com.belderen.huigame.htgame.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Host part for tests: Robolectric creates the app's Application before a test's own code runs,
 * and its onCreate already talks to the backend (getAPPInit). This starts the stand-in backend and
 * points the JVM's http proxy at it before each test, so those first requests reach it too.
 */
public class StandInRunListener extends RunListener {
    @Override
    public void testStarted(Description description) {
        StandIn.start();
    }
}
