/*
 * Callback pair for starting and stopping advertisement loading.
 */
package com.belderen.huigame.htgame.control;

public interface ImpAdvListener {
        void loadAdv();
        void stopAdv();
}
